/*
 * Connects the network layer to HomepageLoader for the hot-circle request. The response is cast to
 * CommunityHomeHotCirclesJsonBean and handed to onHotCirclesLoaded; the raw string is not passed
 * on, since hot circles are not cached. Errors go through the base handler and then to
 * onLoadError, which has no cache fallback.
 */
package com.valbeto.ttclub.community.homepage;

import com.valbeto.ttclub.bean.community.CommunityHomeHotCirclesJsonBean;
import com.valbeto.ttclub.network.ErrorCodeHandler;

class HotCirclesCallback extends ErrorCodeHandler {
    final HomepageLoader owner;
    final HomepageLoader.LoadCallback callback;

    HotCirclesCallback(HomepageLoader owner, HomepageLoader.LoadCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public <T> void onSuccess(T data, String rawString) {
        CommunityHomeHotCirclesJsonBean bean = (CommunityHomeHotCirclesJsonBean) data;
        owner.onHotCirclesLoaded(bean, callback);
    }

    @Override
    public void onError(String message, int errorCode) {
        super.onError(message, errorCode);
        owner.onLoadError(errorCode, callback);
    }
}
