/*
 * Calls Weibo's users/show for one uid over GET, with the app key and token given to the
 * superclass.
 */
package com.valbeto.ttclub.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

/**
 * Weibo's users/show call for the signed-in user.
 */
class WeiboUserRequest extends WeiboRequest {

    private static final String USERS_SHOW_URL = "https://api.weibo.com/2/users/show.json";

    WeiboUserRequest(Context context, String appKey, Oauth2AccessToken token) {
        super(context, appKey, token);
    }

    void fetchUser(long uid, RequestListener listener) {
        // The parameters carry the app key kept by the superclass.
        WeiboParameters params = new WeiboParameters(appKey);
        params.put("uid", uid);
        request(USERS_SHOW_URL, params, "GET", listener);
    }
}
