/*
 * Receives the Weibo authorization result for a WeiboShare. Cancel and error only show a toast,
 * and completion passes the parsed token on with the host's activity.
 */
package com.valbeto.ttclub.sdk;

import android.os.Bundle;

import com.milemex.ttclub.R;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.valbeto.ttclub.util.ToastUtils;

class WeiboAuthCallback implements WeiboAuthListener {

    final WeiboShare host;

    WeiboAuthCallback(WeiboShare host) {
        this.host = host;
    }

    /**
     * No login listener is told about a cancel or an error here; only the toast is shown.
     */
    @Override
    public void onCancel() {
        ToastUtils.showToast(R.string.share_cancel);
    }

    @Override
    public void onWeiboException(WeiboException e) {
        ToastUtils.showToast(R.string.share_error);
    }

    @Override
    public void onComplete(Bundle res) {
        // The parsed token is handed to WeiboAuthHelper with the host's activity.
        Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(res);
        WeiboAuthHelper.onTokenReceived(host.activity, token);
    }
}
