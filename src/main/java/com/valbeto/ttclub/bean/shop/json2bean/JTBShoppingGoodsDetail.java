/*
 * Wraps a goods detail in the BaseBean envelope; getData returns the ShoppingGoodsDetailBean as
 * received.
 */
package com.valbeto.ttclub.bean.shop.json2bean;

import com.valbeto.ttclub.bean.BaseBean;
import com.valbeto.ttclub.bean.shop.ShoppingGoodsDetailBean;

/**
 * A goods item's detail (goodsDetail).
 */
public class JTBShoppingGoodsDetail extends BaseBean {

    private ShoppingGoodsDetailBean data;

    public ShoppingGoodsDetailBean getData() {
        return data;
    }
}
