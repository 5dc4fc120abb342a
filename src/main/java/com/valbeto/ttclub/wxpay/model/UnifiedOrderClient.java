/*
 * Issues a POST to the WeChat Pay unified-order URL through a default HttpClient, with the
 * callback receiving the result. The xml argument goes to client.cancel before the request.
 */
package com.valbeto.ttclub.wxpay.model;

import com.valbeto.ttclub.network.HttpClient;
import com.valbeto.ttclub.network.HttpMethod;
import com.valbeto.ttclub.network.NetworkManager;
import com.valbeto.ttclub.network.ResultCallback;

public class UnifiedOrderClient {
    public void postXml(String xml, ResultCallback callback) {
        String url = "https://api.mch.weixin.qq.com/pay/unifiedorder";
        HttpClient client = NetworkManager.createDefaultClient();
        client.cancel(xml);
        client.request(url, HttpMethod.POST, callback);
    }
}
