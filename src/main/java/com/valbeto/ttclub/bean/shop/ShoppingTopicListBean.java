/*
 * Holds one goods item of a topic or category list. It has the same fields as ShoppingGoodsBean,
 * but its id is an int goodsId, so the two types are not interchangeable.
 */
package com.valbeto.ttclub.bean.shop;

/**
 * One goods item of a topic or category list.
 */
public class ShoppingTopicListBean {

    private int goodsId;
    private String thumbUrl;
    private String title;
    private String salePrice;
    private String marketPrice;
    private int saleCount;

    public int getGoodsId() {
        return goodsId;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public int getSaleCount() {
        return saleCount;
    }
}
