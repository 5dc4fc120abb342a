/*
 * Takes the network result of a comment-page request and hands it back to the CommentListLoader2
 * that sent it, along with that request's listener. On an error, the default ErrorCodeHandler
 * handling runs first.
 */
package com.valbeto.ttclub.comment;

import com.valbeto.ttclub.bean.community.CommunityCommentDataBean;
import com.valbeto.ttclub.network.ErrorCodeHandler;

class CommentListCallback extends ErrorCodeHandler {
    final CommentListLoader2 outer;
    final CommentListLoader2.CommentListListener listener;

    CommentListCallback(CommentListLoader2 outer, CommentListLoader2.CommentListListener listener) {
        this.outer = outer;
        this.listener = listener;
    }

	@Override
	public <T> void onSuccess(T response_, String url) {
        CommunityCommentDataBean response = (CommunityCommentDataBean) response_;
        outer.onRequestSucceeded(response, listener);
	}
	
	@Override
	public void onError(String tag, int errCode) {
		super.onError(tag, errCode);
        outer.onRequestFailed(errCode, listener);
	}
}
