/*
 * Relays the outcome of sending a comment to the page: an error code goes to handleSendError, and
 * the server's result bean goes to onCommentSent.
 */
package com.valbeto.ttclub.community.postdetailpage;

import com.valbeto.ttclub.bean.community.CommunitySendCommentResultBean;
import com.valbeto.ttclub.comment.CommentSender;

class SendCommentCallback implements CommentSender.CommentSendCallback {
    final PostDetailPage2 page;

    SendCommentCallback(PostDetailPage2 page) {
        this.page = page;
    }

    @Override
    public void onError(int errorCode) {
        page.handleSendError(errorCode);
    }

    @Override
    public void onSendSuccess(CommunitySendCommentResultBean.ResultBean data) {
        page.onCommentSent(data);
    }
}
