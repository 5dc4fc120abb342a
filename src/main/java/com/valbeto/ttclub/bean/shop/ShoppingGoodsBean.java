/*
 * Holds one goods row of the shopping tab, read-only. Prices are Strings while saleCount is an
 * int, so an unset count reads 0 but an unset price reads null.
 */
package com.valbeto.ttclub.bean.shop;

/**
 * One goods row of the shopping tab.
 */
public class ShoppingGoodsBean {

    private String id;
    private String title;
    private String thumbUrl;
    private String salePrice;
    private String marketPrice;
    private int saleCount;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbUrl() {
        return thumbUrl;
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
