/*
 * Wraps an order's detail in the BaseBean envelope; getData returns the ShoppingOrderDetailBean as
 * received.
 */
package com.valbeto.ttclub.bean.shop.json2bean;

import com.valbeto.ttclub.bean.BaseBean;
import com.valbeto.ttclub.bean.shop.ShoppingOrderDetailBean;

/**
 * An order's detail (orderDetail).
 */
public class JTBShoppingOrderDetail extends BaseBean {

    private ShoppingOrderDetailBean data;

    public ShoppingOrderDetailBean getData() {
        return data;
    }
}
