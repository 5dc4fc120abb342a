/*
 * Adapts the network layer's response callback to AllCircleLoader. On success the parsed body goes
 * to handleSuccess. On error the ErrorCodeHandler base runs first, then the error code eap goes to
 * handleError, which clears the loader's busy flag.
 */
package com.valbeto.ttclub.community.allcircle;

import com.valbeto.ttclub.bean.community.CommunityAllCircleBean;
import com.valbeto.ttclub.network.ErrorCodeHandler;

class AllCircleResponseCallback extends ErrorCodeHandler {

    final AllCircleLoader loader;
    final AllCircleLoader.LoaderCallback callback;

    AllCircleResponseCallback(AllCircleLoader loader0, AllCircleLoader.LoaderCallback callback0) {
        loader = loader0;
        callback = callback0;
    }

    @Override
    public <T> void onSuccess(T data, String url) {
        // Relies on the request having been made with CommunityAllCircleBean.class. Any other type
        // throws ClassCastException here.
        CommunityAllCircleBean data1 = (CommunityAllCircleBean) data;
        loader.handleSuccess(data1, callback);
    }

    @Override
    public void onError(String msg, int eap) {
        super.onError(msg, eap);
        loader.handleError(eap, callback);
    }
}
