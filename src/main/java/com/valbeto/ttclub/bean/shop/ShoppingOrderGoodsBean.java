package com.valbeto.ttclub.bean.shop;

/**
 * One goods line of an order in my orders (orderList).
 */
public class ShoppingOrderGoodsBean {

    private String title;
    private String thumbUrl;
    private String goodsPrice;

    public String getTitle() {
        return title;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }
}
