/*
 * Connects the network layer to HomepageLoader for the home request. A successful response is cast
 * to CommunityHomeJsonBean and passed, together with its raw JSON, to onHomeLoaded so the JSON can
 * be cached. Errors first run the base ErrorCodeHandler handling and then go to handleError, where
 * -1000 can trigger a cache replay.
 */
package com.valbeto.ttclub.community.homepage;

import com.valbeto.ttclub.bean.community.CommunityHomeJsonBean;
import com.valbeto.ttclub.network.ErrorCodeHandler;

class HomeJsonCallback extends ErrorCodeHandler {
    final HomepageLoader owner;
    final HomepageLoader.LoadCallback callback;

    HomeJsonCallback(HomepageLoader owner, HomepageLoader.LoadCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public <T> void onSuccess(T data, String rawString) {
        CommunityHomeJsonBean bean = (CommunityHomeJsonBean) data;
        owner.onHomeLoaded(bean, rawString, callback);
    }

    @Override
    public void onError(String message, int error) {
        super.onError(message, error);
        owner.handleError(error, callback);
    }
}
