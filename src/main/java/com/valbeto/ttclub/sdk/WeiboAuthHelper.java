package com.valbeto.ttclub.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Takes the token Weibo hands back while sharing; a valid one replaces the stored token.
 */
class WeiboAuthHelper {

    static void onTokenReceived(Context context, Oauth2AccessToken token) {
        if (token != null && token.isSessionValid()) {
            TokenStore.saveToken(context, token);
        }
    }
}
