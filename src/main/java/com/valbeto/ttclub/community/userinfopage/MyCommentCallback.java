/*
 * Relays the network client's results for one comment-list request to MyCommentListLoader, casting
 * a successful body to MyCommentJsonBean; on error the base handler runs before the loader clears
 * its loading flag and tells the listener.
 */
package com.valbeto.ttclub.community.userinfopage;

import com.valbeto.ttclub.bean.community.MyCommentJsonBean;
import com.valbeto.ttclub.network.ErrorCodeHandler;

class MyCommentCallback extends ErrorCodeHandler {

    final MyCommentListLoader owner;
    final MyCommentListLoader.CommentListListener listener;

    MyCommentCallback(MyCommentListLoader owner, MyCommentListLoader.CommentListListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public <T> void onSuccess(T dataBean, String showToast) {
        MyCommentJsonBean json = (MyCommentJsonBean) dataBean;
        owner.handleResponse(json, listener);
    }

    @Override
    public void onError(String httpResult, int errorCode) {
        super.onError(httpResult, errorCode);
        owner.notifyError(errorCode, listener);
    }
}
