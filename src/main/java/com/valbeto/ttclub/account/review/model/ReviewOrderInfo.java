/*
 * Carries order review data between screens: ReviewGoodsAdapter fills in the selected good's id
 * and thumbnail and dispatches this object.
 */
package com.valbeto.ttclub.account.review.model;

import com.valbeto.ttclub.bean.shop.ShoppingOrderDetailGoodsBean;

import java.util.List;

/**
 * 订单订单晒单-中间传递的对象
 */

public class ReviewOrderInfo {
    public String thumbUrl;
    public int orderGoodsId;//具体的订单商品的id
    public List<ShoppingOrderDetailGoodsBean> goods;
    public String remark;
    public float score;
    public int orderId;
    public int reviewStatus;
    public int anonymous;
}
