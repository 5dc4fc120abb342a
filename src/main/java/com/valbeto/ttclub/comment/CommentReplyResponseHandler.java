/*
 * Connects a network response for comment replies to CommentLoader. On success the payload is cast
 * to CommentReplyJsonBean. On error the base handling runs first. Both paths give the caller's
 * callback back to the loader to finish.
 */
package com.valbeto.ttclub.comment;

import com.valbeto.ttclub.bean.community.CommentReplyJsonBean;
import com.valbeto.ttclub.network.ErrorCodeHandler;

class CommentReplyResponseHandler extends ErrorCodeHandler {
    final CommentLoader owner;
    final CommentLoader.ReplyLoadCallback callback;

    CommentReplyResponseHandler(CommentLoader owner, CommentLoader.ReplyLoadCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public <T> void onSuccess(T data, String message) {
        owner.handleReplyResult((CommentReplyJsonBean) data, callback);
    }

    @Override
    public void onError(String message, int code) {
        super.onError(message, code);
        owner.handleReplyError(code, callback);
    }
}
