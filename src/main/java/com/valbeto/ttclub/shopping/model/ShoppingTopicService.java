/*
 * Lazily creates one shared service. Its fetchTopics sends a topicGoodsList request for one page
 * of a topic and has the reply parsed into a JTBShoppingTopicList for the caller's callback.
 */
package com.valbeto.ttclub.shopping.model;

import com.valbeto.ttclub.bean.shop.json2bean.JTBShoppingTopicList;
import com.valbeto.ttclub.network.HttpClient;
import com.valbeto.ttclub.network.HttpMethod;
import com.valbeto.ttclub.network.NetworkManager;
import com.valbeto.ttclub.network.ResultCallback;

/**
 * Fetches the pages of a topic's goods.
 */
public class ShoppingTopicService {
    private static ShoppingTopicService instance;

    public static ShoppingTopicService getInstance() {
        // Created on first use; every later call returns the same instance.
        if (instance == null) {
            instance = new ShoppingTopicService();
        }
        return instance;
    }

    /**
     * page is 1-based; the reply is a JTBShoppingTopicList.
     */
    public void fetchTopics(String columnId, int page, ResultCallback callback) {
        HttpClient httpClient = NetworkManager.createDefaultClient();
        httpClient.setHeader("a", "topicGoodsList");
        // The caller's columnId is sent under the header name topicId.
        httpClient.setHeader("topicId", columnId);
        httpClient.setHeader("page", String.valueOf(page));
        httpClient.requestAs("http://api.mall.example/mall.php", HttpMethod.POST, JTBShoppingTopicList.class, callback);
    }
}
