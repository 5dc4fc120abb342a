package com.valbeto.ttclub.bean.shop.json2bean;

import com.valbeto.ttclub.bean.BaseBean;
import com.valbeto.ttclub.bean.shop.ShoppingOrderListBean;

import java.util.List;

/**
 * One page of my orders (orderList); a null order list means there are no more pages.
 */
public class JTBShoppingOrders extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<ShoppingOrderListBean> order;

        public List<ShoppingOrderListBean> getOrder() {
            return order;
        }
    }
}
