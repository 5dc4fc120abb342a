/*
 * Base for Weibo API calls that holds the context, app key and access token. request checks its
 * arguments, adds the token to the parameters and runs the call asynchronously through the SDK's
 * runner, which reports to the listener.
 */
package com.valbeto.ttclub.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.sina.weibo.sdk.utils.LogUtil;

abstract class WeiboRequest {

    private static final String TAG = WeiboRequest.class.getName() ;

    protected Context context ;
    protected String appKey ;
    protected Oauth2AccessToken token ;

    public WeiboRequest(Context context, String appKey, Oauth2AccessToken token){
        this.context = context ;
        this.appKey = appKey ;
        this.token = token ;
    }

    protected void request(String url, WeiboParameters params, String httpMethod, RequestListener listener){
        // A null token, an empty url or method, or null params or listener logs an error and
        // returns without calling the listener, so the caller gets no callback at all.
        if(token == null || TextUtils.isEmpty(url) || params == null || TextUtils.isEmpty(httpMethod) ||
                listener == null){
            LogUtil.e(TAG, "Argument error!");
            return ;
        }
        // The caller's params object is changed in place.
        params.put("access_token", token.getToken());
        // Each call builds a new runner from the stored context.
        new AsyncWeiboRunner(context).requestAsync(url, params, httpMethod, listener);
    }
}
