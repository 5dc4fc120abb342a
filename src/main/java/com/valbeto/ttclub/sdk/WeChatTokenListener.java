/*
 * Relays the access-token HTTP result to WeChatShare. An empty body or a request error reports
 * login failure, and any other body goes to onAccessTokenResponse.
 */
package com.valbeto.ttclub.sdk;

import com.valbeto.ttclub.network.ResultCallback;
import com.valbeto.ttclub.util.StringUtils;

class WeChatTokenListener implements ResultCallback {

    final WeChatShare host;

    WeChatTokenListener(WeChatShare host) {
        this.host = host;
    }

    @Override
    public <T> void onSuccess(T response, String raw) {
        if (StringUtils.isEmpty(raw)) {
            host.notifyFailure();
        } else {
            host.onAccessTokenResponse(raw);
        }
    }

    @Override
    public void onError(String message, int type) {
        host.notifyFailure();
    }
}
