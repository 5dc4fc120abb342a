/*
 * Wraps the payment settings in the BaseBean envelope; getData returns the ShoppingOrderBean as
 * received.
 */
package com.valbeto.ttclub.bean.shop.json2bean;

import com.valbeto.ttclub.bean.BaseBean;
import com.valbeto.ttclub.bean.shop.ShoppingOrderBean;

/**
 * The payment parameters (payConfig).
 */
public class JTBShoppingOrder extends BaseBean {

    private ShoppingOrderBean data;

    public ShoppingOrderBean getData() {
        return data;
    }
}
