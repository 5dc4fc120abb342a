package com.valbeto.ttclub.bean.shop.json2bean;

import com.valbeto.ttclub.bean.BaseBean;

/**
 * What an order costs (balance, directBalance): the goods and the total with postage.
 */
public class JTBShoppingDirectBalance extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String totalPrice;
        private String goodsPrice;

        public String getTotalPrice() {
            return totalPrice;
        }

        public String getGoodsPrice() {
            return goodsPrice;
        }
    }
}
