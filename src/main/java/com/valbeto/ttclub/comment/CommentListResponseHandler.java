/*
 * Connects a network response for a single comment to CommentLoader. On success the payload is
 * cast to CommentJsonBean. On error the base handling runs first. Both paths give the caller's
 * callback back to the loader so it can finish the request.
 */
package com.valbeto.ttclub.comment;

import com.valbeto.ttclub.bean.community.CommentJsonBean;
import com.valbeto.ttclub.network.ErrorCodeHandler;

class CommentListResponseHandler extends ErrorCodeHandler {
    final CommentLoader owner;
    final CommentLoader.CommentLoadCallback callback;

    CommentListResponseHandler(CommentLoader owner, CommentLoader.CommentLoadCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public <T> void onSuccess(T data, String message) {
        owner.handleCommentResult((CommentJsonBean) data, callback);
    }

    @Override
    public void onError(String message, int code) {
        super.onError(message, code);
        owner.handleCommentError(code, callback);
    }
}
