/*
 * Hands a comment-send outcome to CommentPage: error codes go to its onSendError, and the server's
 * result bean goes to its onSendSuccess.
 */
package com.valbeto.ttclub.comment;

import com.valbeto.ttclub.bean.community.CommunitySendCommentResultBean;

class SendCommentListener implements CommentSender.CommentSendCallback {
    final CommentPage host;

    SendCommentListener(CommentPage host) {
        this.host = host;
    }

    @Override
    public void onError(int code) {
        host.onSendError(code);
    }

    @Override
    public void onSendSuccess(CommunitySendCommentResultBean.ResultBean result) {
        host.onSendSuccess(result);
    }
}
