/*
 * Sends order requests through a new default HTTP client on each call, passing the action and the
 * order id as headers on a GET request and handing the typed reply to the caller's callback.
 * getInstance creates a single instance on first use and returns it on every later call.
 */
package com.valbeto.ttclub.shopping.orderdetail.data;

import com.valbeto.ttclub.bean.shop.json2bean.JTBShoppingOrderDetail;
import com.valbeto.ttclub.bean.shop.json2bean.JTBShoppingOrderResult;
import com.valbeto.ttclub.network.ErrorCodeHandler;
import com.valbeto.ttclub.network.HttpClient;
import com.valbeto.ttclub.network.HttpMethod;
import com.valbeto.ttclub.network.NetworkManager;
import com.valbeto.ttclub.network.ResultCallback;

public class OrderDetailApi {
    private static OrderDetailApi instance;

    public static OrderDetailApi getInstance() {
        if (instance == null) {
            instance = new OrderDetailApi();
        }

        return instance;
    }

    //获可体订单详情数据
    public void fetchOrderDetail(String orderId, ResultCallback callback) {
        // fetchOrderDetail fixes the action header "a" to orderDetail and parses the reply as
        // JTBShoppingOrderDetail.
        HttpClient httpClient = NetworkManager.createDefaultClient();
        httpClient.setHeader("a", "orderDetail");
        httpClient.setHeader("orderId", orderId);
        httpClient.requestAs("https://api.mall.example/mall.php",HttpMethod.GET, JTBShoppingOrderDetail.class,callback);
    }

    /**
     * Same request shape, but the caller chooses the action, the reply is parsed as
     * JTBShoppingOrderResult, and it is handed to the given ErrorCodeHandler.
     */
    public void fetchOrderResult(String action, String orderId, ErrorCodeHandler callBack) {
        HttpClient httpClient = NetworkManager.createDefaultClient();
        httpClient.setHeader("a", action);
        httpClient.setHeader("orderId", orderId);
        httpClient.requestAs("https://api.mall.example/mall.php", HttpMethod.GET, JTBShoppingOrderResult.class, callBack);
    }
}
