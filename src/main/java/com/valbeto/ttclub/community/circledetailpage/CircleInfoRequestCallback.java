/*
 * Bridges the HTTP client's callback back into CommunityCircleInfoLoader, which clears its busy
 * flag and then notifies the caller's CircleInfoCallback.
 */
package com.valbeto.ttclub.community.circledetailpage;

import com.valbeto.ttclub.bean.community.CommunityCirlceInfoJsonBean;
import com.valbeto.ttclub.network.ErrorCodeHandler;

class CircleInfoRequestCallback extends ErrorCodeHandler {

    final CommunityCircleInfoLoader loader;
    final CommunityCircleInfoLoader.CircleInfoCallback callback;

    CircleInfoRequestCallback(CommunityCircleInfoLoader loader, CommunityCircleInfoLoader.CircleInfoCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public <T> void onSuccess(T obj, String rawString) {
        // The cast holds because the loader requests the response as
        // CommunityCirlceInfoJsonBean.class.
        CommunityCirlceInfoJsonBean cb = (CommunityCirlceInfoJsonBean) obj;
        loader.handleResponse(cb, callback);
    }

    @Override
    public void onError(String message, int errorCode) {
        // The base handler runs first; then the loader resets its flag and passes the network
        // error code through.
        super.onError(message, errorCode);
        loader.notifyFailure(errorCode, callback);
    }

}
