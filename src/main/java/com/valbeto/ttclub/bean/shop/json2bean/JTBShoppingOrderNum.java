/*
 * Wraps the new order's id and number in the BaseBean envelope. Both are Strings here, while
 * ShoppingOrderListBean holds orderId as an int.
 */
package com.valbeto.ttclub.bean.shop.json2bean;

import com.valbeto.ttclub.bean.BaseBean;

/**
 * The order just created (createOrder, createDirectOrder).
 */
public class JTBShoppingOrderNum extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String orderId;
        private String orderNo;

        public String getOrderId() {
            return orderId;
        }

        public String getOrderNo() {
            return orderNo;
        }
    }
}
