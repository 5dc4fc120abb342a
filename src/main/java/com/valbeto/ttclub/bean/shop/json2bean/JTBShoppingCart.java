package com.valbeto.ttclub.bean.shop.json2bean;

import com.valbeto.ttclub.bean.BaseBean;

/**
 * The number of goods in the user's cart (cartCount).
 */
public class JTBShoppingCart extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private int cartCount;

        public int getCartCount() {
            return cartCount;
        }
    }
}
