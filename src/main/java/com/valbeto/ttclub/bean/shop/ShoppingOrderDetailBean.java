/*
 * Holds one order's detail: its status, prices, receiver and address, remark, goods lines and
 * parcels. Each goods line names its parcel by logisticsId, which matches the logisticsId of a
 * ShoppingOrderLogisticsBean in logistics, so the two lists join on that id.
 */
package com.valbeto.ttclub.bean.shop;

import java.util.List;

/**
 * An order's detail (orderDetail). orderStatus: 2 unpaid, 3 paid, 4 shipped, 5 pay failed, 6 done, 7 to review.
 */
public class ShoppingOrderDetailBean {

    private String orderId;
    private String orderNo;
    /**
     * This is an int code, and the class comment lists 2 to 7; values outside that list are passed
     * through unchecked.
     */
    private int orderStatus;
    private String createtime;
    /**
     * totalPrice, goodsPrice and postageFee are all Strings, so any sum or comparison between them
     * must parse them first.
     */
    private String totalPrice;
    private String goodsPrice;
    private String postageFee;
    private String surplusSeconds;
    private String userRemark;
    private String receiver;
    private String mobile;
    private String detailAddr;
    private String detailDistrict;
    private List<ShoppingOrderDetailGoodsBean> goods;
    private List<ShoppingOrderLogisticsBean> logistics;
    /** The parcel picked on the detail page (client side only). */
    public String selectLogisticsId;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public String getPostageFee() {
        return postageFee;
    }

    public String getSurplusSeconds() {
        return surplusSeconds;
    }

    public String getUserRemark() {
        return userRemark;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getMobile() {
        return mobile;
    }

    public String getDetailAddr() {
        return detailAddr;
    }

    public String getDetailDistrict() {
        return detailDistrict;
    }

    public List<ShoppingOrderDetailGoodsBean> getGoods() {
        return goods;
    }

    public List<ShoppingOrderLogisticsBean> getLogistics() {
        return logistics;
    }
}
