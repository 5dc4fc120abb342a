/*
 * Wraps the cart in the BaseBean envelope; its valid and invalid lists may each be null.
 */
package com.valbeto.ttclub.bean.shop.json2bean;

import com.valbeto.ttclub.bean.BaseBean;
import com.valbeto.ttclub.bean.shop.ShoppingCarGoodsState;

/**
 * The user's cart (cartList).
 */
public class JTBShoppingCarGoods extends BaseBean {

    private ShoppingCarGoodsState data;

    public ShoppingCarGoodsState getData() {
        return data;
    }
}
