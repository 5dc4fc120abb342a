/*
 * Relays the outcome of one request to FollowManager: a successful body is passed as a BaseBean to
 * handleResult, and on error the base handler runs before reportError receives the code and
 * listener.
 */
package com.valbeto.ttclub.community.userinfopage;

import com.valbeto.ttclub.bean.BaseBean;
import com.valbeto.ttclub.network.ErrorCodeHandler;

class ResultCallback extends ErrorCodeHandler {

    final FollowManager owner;
    final FollowManager.FollowCallback listener;

    ResultCallback(FollowManager owner, FollowManager.FollowCallback listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public <T> void onSuccess(T dataBean, String showToast) {
        BaseBean json = (BaseBean) dataBean;
        owner.handleResult(json, listener);
    }

    @Override
    public void onError(String httpResult, int errorCode) {
        super.onError(httpResult, errorCode);
        owner.reportError(errorCode, listener);
    }

}
