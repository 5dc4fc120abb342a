/*
 * Bridges a comment request's network result back to the comment list page, and passes along the
 * request listener given at creation so the page can report to it.
 */
package com.valbeto.ttclub.community.postdetailpage;

import com.valbeto.ttclub.bean.community.CommunityCommentDataBean;
import com.valbeto.ttclub.network.ErrorCodeHandler;

class CommentsLoadCallback extends ErrorCodeHandler {

    final CommentListPage owner;
    final CommentListPage.CommentRequestListener listener;

    CommentsLoadCallback(CommentListPage commentListPage, CommentListPage.CommentRequestListener requestListener)
    {
        listener = requestListener;
        owner = commentListPage;
    }

    @Override
    public <T> void onSuccess(T t, String message) {
        // The result is cast without a check, so a payload of any other type throws
        // ClassCastException here.
        CommunityCommentDataBean commentList = (CommunityCommentDataBean) t;
        owner.onCommentsLoaded(commentList, listener);
    }

    @Override
    public void onError(String errCodeText, int errorCode) {
        // Base error handling runs before the page hears of the failure.
        super.onError(errCodeText, errorCode);
        owner.onCommentsFailed(errorCode, listener);
    }
}
