/*
 * Relays one request's results to TrendsLoader, casting a successful body to
 * CommunityPostJsonBean; on error the base handler runs first and the loader's notifyError then
 * receives the code and listener.
 */
package com.valbeto.ttclub.community.userinfopage;

import com.valbeto.ttclub.bean.community.CommunityPostJsonBean;
import com.valbeto.ttclub.network.ErrorCodeHandler;

class PostJsonCallback extends ErrorCodeHandler {

    final TrendsLoader owner;
    final TrendsLoader.LoadCallback listener;

    PostJsonCallback(TrendsLoader owner, TrendsLoader.LoadCallback listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public <T> void onSuccess(T dataBean, String showToast) {
        CommunityPostJsonBean json = (CommunityPostJsonBean) dataBean;
        owner.handleResponse(json, listener);
    }

    @Override
    public void onError(String httpResult, int errorCode) {
        super.onError(httpResult, errorCode);
        owner.notifyError(errorCode, listener);
    }
}
