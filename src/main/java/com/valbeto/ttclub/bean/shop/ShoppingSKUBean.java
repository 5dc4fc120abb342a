package com.valbeto.ttclub.bean.shop;

/**
 * One SKU (spec) of a goods item; skuId is unique.
 */
public class ShoppingSKUBean {

    private int skuId;
    private String name;
    private String surplusCount;
    private String price;

    public int getSkuId() {
        return skuId;
    }

    public String getName() {
        return name;
    }

    public String getSurplusCount() {
        return surplusCount;
    }

    public String getPrice() {
        return price;
    }
}
