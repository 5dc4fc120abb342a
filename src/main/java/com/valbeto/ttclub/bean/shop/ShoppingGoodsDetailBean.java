/*
 * Holds a goods item's detail: its title, price and cover, the SKU list a buyer picks from, and
 * panicShopping, which gives the flash sale's seconds left and its id.
 */
package com.valbeto.ttclub.bean.shop;

import java.util.List;

/**
 * A goods item's detail; isPanicShopping "1" marks a flash sale.
 */
public class ShoppingGoodsDetailBean {

    /**
     * This is an int here but a String goodsId in the cart and order lines, so it must be
     * converted when passed between them.
     */
    private int goodsId;
    private String isPanicShopping;
    private ShoppingPanicBean panicShopping;
    private String salePrice;
    private String thumbUrl;
    private String description;
    private String title;
    private List<ShoppingSKUBean> sku;

    public int getGoodsId() {
        return goodsId;
    }

    public String getIsPanicShopping() {
        return isPanicShopping;
    }

    public ShoppingPanicBean getPanicShopping() {
        return panicShopping;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public List<ShoppingSKUBean> getSku() {
        return sku;
    }
}
