/*
 * Holds one goods line of the cart or of an order. Count, price and seconds left are Strings, so
 * they must be parsed before any arithmetic. The first eight fields have setters, so a line can be
 * edited in place; itemId, surplusSeconds and invalidState are read-only.
 */
package com.valbeto.ttclub.bean.shop;

/**
 * One goods line of the cart or of an order.
 */
public class ShoppingCarGoodsBean {

    private String goodsCount;
    private String goodsId;
    private String salePrice;
    private String specName;
    private String thumbUrl;
    /**
     * This is a String flag, not a boolean; ShoppingGoodsDetailBean marks a flash sale with "1" in
     * its field of the same name.
     */
    private String isPanicShopping;
    private String description;
    private String title;
    private String itemId;
    /**
     * The seconds left are kept as text, so an unset value reads null rather than zero.
     */
    private String surplusSeconds;
    /** 1: no longer sold, 2: the flash sale is over. */
    private String invalidState;

    public String getGoodsCount() {
        return goodsCount;
    }

    /**
     * Setting the count changes only this object; nothing in this class sends it to the server.
     */
    public void setGoodsCount(String goodsCount) {
        this.goodsCount = goodsCount;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public String getSpecName() {
        return specName;
    }

    public void setSpecName(String specName) {
        this.specName = specName;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getIsPanicShopping() {
        return isPanicShopping;
    }

    public void setIsPanicShopping(String isPanicShopping) {
        this.isPanicShopping = isPanicShopping;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getItemId() {
        return itemId;
    }

    public String getSurplusSeconds() {
        return surplusSeconds;
    }

    public String getInvalidState() {
        return invalidState;
    }
}
