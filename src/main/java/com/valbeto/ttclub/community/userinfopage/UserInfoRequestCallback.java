/*
 * Adapts the network layer's reply for a user-info request to the loader: a success model is cast
 * to UserInfoBean and passed on with the caller's callback, and an error is first handled by the
 * base class, then reported through the loader.
 */
package com.valbeto.ttclub.community.userinfopage;

import com.valbeto.ttclub.bean.community.UserInfoBean;
import com.valbeto.ttclub.network.ErrorCodeHandler;

class UserInfoRequestCallback extends ErrorCodeHandler {
    final TrendsLoader.TrendsCallback callback;
    final TrendsLoader loader;

    UserInfoRequestCallback(TrendsLoader loader, TrendsLoader.TrendsCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public <T> void onSuccess(T model, String statusDesc) {
        UserInfoBean bean = (UserInfoBean) model;
        this.loader.onUserInfoLoaded(bean, this.callback);
    }

    @Override
    public void onError(String statusDesc, int errorCode) {
        super.onError(statusDesc, errorCode);
        this.loader.notifyError(errorCode, this.callback);
    }
}
