// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which cannot be had: the app key, redirect URL
// and scopes a sign-in asks for.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

    private final String appKey;

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }
}
