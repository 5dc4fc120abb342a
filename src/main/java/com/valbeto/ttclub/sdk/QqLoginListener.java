/*
 * Receives the QQ SDK's login result for QqShare. A non-null response is saved as the access
 * token, and if the SDK then holds a token the flow moves on to fetch the user profile. A null
 * response, a cancel, an error or a missing token each report failure.
 */
package com.valbeto.ttclub.sdk;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QqLoginListener implements IUiListener {

    final QqShare owner;

    QqLoginListener(QqShare share) {
        owner = share;
    }

    @Override
    public void onComplete(Object arg0) {
        if (arg0 == null) {
            owner.notifyLoginFailed();
            return;
        }
        // The token is saved first so that getQQToken below returns the token from this response.
        owner.saveAccessToken(arg0.toString());
        QQToken qqToken = owner.tencent.getQQToken();
        if (qqToken == null || qqToken.getAccessToken() == null) {
            owner.notifyLoginFailed();
        } else {
            owner.fetchUserInfo(qqToken);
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
