package com.valbeto.ttclub.account.order.model;

import com.valbeto.ttclub.account.review.model.ReviewOrderInfo;
import com.valbeto.ttclub.bean.shop.json2bean.JTBShoppingOrders;
import com.valbeto.ttclub.network.HttpClient;
import com.valbeto.ttclub.network.HttpMethod;
import com.valbeto.ttclub.network.NetworkManager;
import com.valbeto.ttclub.network.ResultCallback;

/**
 * My orders and the reviews of their goods (mall.php).
 */
public class OrderModel {
    private static final String URL = "http://api.mall.example/mall.php";
    private static OrderModel instance;

    public static OrderModel getInstance() {
        if (instance == null) {
            instance = new OrderModel();
        }
        return instance;
    }

    /**
     * page is 1-based; the reply is a JTBShoppingOrders, whose order list is null past the last page.
     */
    public void fetchOrders(int page, ResultCallback callback) {
        HttpClient httpClient = NetworkManager.createDefaultClient();
        httpClient.setHeader("a", "orderList");
        httpClient.setHeader("page", String.valueOf(page));
        httpClient.requestAs(URL, HttpMethod.POST, JTBShoppingOrders.class, callback);
    }

    /**
     * Reviews the goods line orderInfo.orderGoodsId; 601 and 602 are the server's refusals.
     */
    public void postReview(ReviewOrderInfo orderInfo, ResultCallback callback) {
        HttpClient httpClient = NetworkManager.createDefaultClient();
        httpClient.setHeader("a", "reviewGoods");
        httpClient.setHeader("orderId", String.valueOf(orderInfo.orderId));
        httpClient.setHeader("orderGoodsId", String.valueOf(orderInfo.orderGoodsId));
        httpClient.setHeader("score", String.valueOf(orderInfo.score));
        httpClient.setHeader("content", orderInfo.remark);
        httpClient.setHeader("anonymous", String.valueOf(orderInfo.anonymous));
        httpClient.request(URL, HttpMethod.POST, callback);
    }
}
