/*
 * Finishes a QQ login once the profile request returns. It parses the response through QqShare and
 * fills in the access token, openid and platform from the QQToken captured when the request
 * started, then reports success. A null response, a parse failure, a cancel or an error each
 * report failure.
 */
package com.valbeto.ttclub.sdk;

import com.valbeto.ttclub.account.session.SocialPlatform;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QqUserInfoListener implements IUiListener {

    final QqShare owner;
    /**
     * Supplies the token and uid, which parseUserInfo does not set.
     */
    final QQToken token;

    QqUserInfoListener(QqShare share, QQToken qqToken) {
        owner = share;
        token = qqToken;
    }

    @Override
    public void onComplete(Object arg0) {
        if (arg0 == null) {
            owner.notifyLoginFailed();
        } else {
            SocialUser account = owner.parseUserInfo(arg0.toString());
            if (account != null) {
                account.token = token.getAccessToken();
                account.uid = token.getOpenId();
                account.platform = SocialPlatform.QQ;

                owner.notifyLoginSuccess(account);
            } else {
                owner.notifyLoginFailed();
            }
        }
    }

    @Override
    public void onCancel() {
        owner.notifyLoginFailed();
    }

    @Override
    public void onError(UiError arg0) {
        owner.notifyLoginFailed();
    }
}
