/*
 * Relays one post-list request's results to MyPostListLoader, casting a successful body to
 * CommunityMyPostJsonBean. On error the loader clears its loading flag and informs the listener
 * before the base handler's own error handling runs.
 */
package com.valbeto.ttclub.community.userinfopage;

import com.valbeto.ttclub.bean.community.CommunityMyPostJsonBean;
import com.valbeto.ttclub.network.ErrorCodeHandler;

class MyPostListCallback extends ErrorCodeHandler {

    final MyPostListLoader owner;
    final MyPostListLoader.PostListListener listener;

    MyPostListCallback(MyPostListLoader owner, MyPostListLoader.PostListListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public <T> void onSuccess(T dataBean, String showToast) {
        CommunityMyPostJsonBean json = (CommunityMyPostJsonBean) dataBean;
        owner.handleResponse(json, listener);
    }

    @Override
    public void onError(String httpResult, int errorCode) {
        owner.notifyError(errorCode, listener);
        super.onError(httpResult, errorCode);
    }
}
