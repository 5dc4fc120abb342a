/*
 * Holds one order in my orders: its id, number, price, status, pay type and goods lines. orderId
 * is an int here but a String in ShoppingOrderDetailBean and JTBShoppingOrderNum, so it must be
 * converted when moving between them.
 */
package com.valbeto.ttclub.bean.shop;

import java.util.List;

/**
 * One order in my orders (orderList): orderStatus 1 to 7, payType 2 WeChat, 3 Alipay.
 */
public class ShoppingOrderListBean {

    private int orderId;
    private String orderNo;
    private String orderPrice;
    private int orderStatus;
    private int payType;
    private List<ShoppingOrderGoodsBean> goods;

    public int getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public int getPayType() {
        return payType;
    }

    public List<ShoppingOrderGoodsBean> getGoods() {
        return goods;
    }
}
