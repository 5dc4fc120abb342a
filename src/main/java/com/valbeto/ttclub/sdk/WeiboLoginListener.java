/*
 * Receives the Weibo SSO authorization result for WeiboShare. It parses the token from the result
 * bundle and, only if the session is valid, stores it with TokenStore and passes it to
 * onTokenReceived to fetch the user. Otherwise, and on cancel or an SDK exception, it reports
 * login failure.
 */
package com.valbeto.ttclub.sdk;

import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

class WeiboLoginListener implements WeiboAuthListener {

    final WeiboShare owner;

    WeiboLoginListener(WeiboShare share) {
        owner = share;
    }

    @Override
    public void onComplete(Bundle values) {
        Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
        if (accessToken == null) {
            owner.notifyLoginFailed();
            return;
        }

        if (accessToken.isSessionValid()) {
            // The token is stored before the user fetch, so shareToWeibo can later read it from
            // TokenStore even if the fetch fails.
            TokenStore.saveToken(owner.activity, accessToken);
            owner.onTokenReceived(accessToken);
        } else {
            owner.notifyLoginFailed();
        }
    }

    @Override
    public void onCancel() {
        owner.notifyLoginFailed();
    }

    @Override
    public void onWeiboException(WeiboException e) {
        owner.notifyLoginFailed();
    }

}
