/*
 * Relays the profile HTTP result to WeChatShare. It completes the login with a SocialUser, or
 * reports failure when the body is empty or parseUserInfo returns null.
 */
package com.valbeto.ttclub.sdk;

import com.valbeto.ttclub.account.session.SocialPlatform;
import com.valbeto.ttclub.network.ResultCallback;
import com.valbeto.ttclub.util.StringUtils;

class WeChatUserListener implements ResultCallback {

    final WeChatShare host;
    final String token;
    final String uid;

    WeChatUserListener(WeChatShare host, String token, String uid) {
        this.host = host;
        this.token = token;
        this.uid = uid;
    }

    @Override
    public <T> void onSuccess(T response, String raw) {
        if (StringUtils.isEmpty(raw)) {
            host.notifyFailure();
        } else {
            SocialUser socialUser = host.parseUserInfo(raw);
            if (socialUser == null) {
                host.notifyFailure();
            } else {
                // Token and uid come from the token step, replacing the uid that parseUserInfo
                // read from the body.
                socialUser.token = token;
                socialUser.uid = uid;
                socialUser.platform = SocialPlatform.WECHAT;
                host.notifySuccess(socialUser);
            }
        }
    }

    /**
     * Calls the pending listener directly rather than through notifyFailure, so the listener is
     * not cleared here.
     */
    @Override
    public void onError(String message, int type) {
        if (host.callback != null) {
            host.callback.onFailure(SocialPlatform.WECHAT);
        }
    }
}
