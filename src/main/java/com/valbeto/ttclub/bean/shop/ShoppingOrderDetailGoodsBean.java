/*
 * Holds one goods line of an order's detail. Only isReview has a setter, so after a review is sent
 * the line can be marked reviewed in place; every other field stays as received.
 */
package com.valbeto.ttclub.bean.shop;

/**
 * One goods line of an order's detail; logisticsId names the parcel it travels in, isReview 1 once reviewed.
 */
public class ShoppingOrderDetailGoodsBean {

    private String goodsId;
    /**
     * orderGoodsId is an int and goodsId is a String, so keep the two apart when passing them on.
     */
    private int orderGoodsId;
    private int logisticsId;
    private int isReview;
    private String title;
    private String thumbUrl;
    private String specName;
    private String goodsPrice;
    private String goodsCount;

    public String getGoodsId() {
        return goodsId;
    }

    public int getOrderGoodsId() {
        return orderGoodsId;
    }

    public int getLogisticsId() {
        return logisticsId;
    }

    public int getIsReview() {
        return isReview;
    }

    public void setIsReview(int isReview) {
        this.isReview = isReview;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getSpecName() {
        return specName;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public String getGoodsCount() {
        return goodsCount;
    }
}
