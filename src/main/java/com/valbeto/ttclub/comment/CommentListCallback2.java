/*
 * Passes comment-list load results on to the fragment: error codes go through as they are, and on
 * success the first list replaces the shown comments.
 */
package com.valbeto.ttclub.comment;

import com.valbeto.ttclub.bean.community.CommentBean;

import java.util.List;

class CommentListCallback2 implements CommentListLoader.CommentListLoadCallback {
    final CommentListFragment host;

    CommentListCallback2(CommentListFragment host) {
        this.host = host;
    }

    @Override
    public void onError(int code) {
        host.onLoadError(code);
    }

    @Override
    public void onCommentsLoaded(List<CommentBean> comments, List<CommentBean> pageComments) {
        // pageComments is not passed on; only the full comments list reaches the fragment.
        host.onCommentsLoaded(comments);
    }
}
