/*
 * Carries the outcome of a send-comment request back to the CommentSender that made it, along with
 * the caller's CommentSendCallback. On success the response is cast to
 * CommunitySendCommentResultBean and passed to onSendSucceeded. On error, the default
 * ErrorCodeHandler handling runs before onSendFailed receives the code.
 */
package com.valbeto.ttclub.comment;

import com.valbeto.ttclub.bean.community.CommunitySendCommentResultBean;
import com.valbeto.ttclub.network.ErrorCodeHandler;

class SendCommentCallback extends ErrorCodeHandler {
    final CommentSender outer;
    final CommentSender.CommentSendCallback listener;

    SendCommentCallback(CommentSender outer, CommentSender.CommentSendCallback listener) {
        this.outer = outer;
        this.listener = listener;
    }

    @SuppressWarnings("unchecked")
	@Override
	public <T> void onSuccess(T response, String url) {
        CommunitySendCommentResultBean resultBean = (CommunitySendCommentResultBean)response;
        outer.onSendSucceeded(resultBean, this.listener);
	}
	
	@Override
	public void onError(String tag, int errCode) {
		super.onError(tag, errCode);
        outer.onSendFailed(errCode, this.listener);
	}
}
