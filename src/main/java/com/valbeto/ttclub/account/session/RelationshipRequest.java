package com.valbeto.ttclub.account.session;

import com.valbeto.ttclub.bean.account.RelationshipBean;
import com.valbeto.ttclub.network.HttpClient;
import com.valbeto.ttclub.network.HttpMethod;
import com.valbeto.ttclub.network.ResultCallback;

/**
 * Pages of the signed-in user's follows (type "1") or fans (type "2"), newest first; createTime,
 * the last row's timestamp, asks for the page after it, null for the first.
 */
public class RelationshipRequest {

    public void fetchRelationships(String type, String createTime, ResultCallback callback) {
        HttpClient client = AccountManager.newRequest("relationList");
        client.setHeader("type", type);
        if (createTime != null) {
            client.setHeader("createTime", createTime);
        }
        client.requestAs(AccountManager.USER_URL, HttpMethod.POST, RelationshipBean.class, callback);
    }
}
