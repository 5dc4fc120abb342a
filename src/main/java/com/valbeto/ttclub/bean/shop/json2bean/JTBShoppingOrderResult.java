package com.valbeto.ttclub.bean.shop.json2bean;

import com.valbeto.ttclub.bean.BaseBean;

/**
 * The answer to an order action (cancelOrder, confirmOrder, deleteOrder): the envelope alone.
 */
public class JTBShoppingOrderResult extends BaseBean {
}
