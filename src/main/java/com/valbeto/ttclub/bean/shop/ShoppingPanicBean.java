package com.valbeto.ttclub.bean.shop;

/**
 * A flash sale: seconds left and its id.
 */
public class ShoppingPanicBean {

    private String surplusSeconds;
    private int panicShoppingId;

    public String getSurplusSeconds() {
        return surplusSeconds;
    }

    public int getPanicShoppingId() {
        return panicShoppingId;
    }
}
