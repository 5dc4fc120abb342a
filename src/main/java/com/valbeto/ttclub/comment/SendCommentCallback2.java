/*
 * Sends the result of posting from the list fragment back to it: error codes go to onSendError,
 * and the server's result goes to onSendSuccess.
 */
package com.valbeto.ttclub.comment;

import com.valbeto.ttclub.bean.community.CommunitySendCommentResultBean;

class SendCommentCallback2 implements CommentSender.CommentSendCallback {
    final CommentListFragment host;

    SendCommentCallback2(CommentListFragment host) {
        this.host = host;
    }

    @Override
    public void onError(int code) {
        host.onSendError(code);
    }

    @Override
    public void onSendSuccess(CommunitySendCommentResultBean.ResultBean data) {
        host.onSendSuccess(data);
    }
}
