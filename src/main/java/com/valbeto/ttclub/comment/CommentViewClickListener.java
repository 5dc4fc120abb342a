/*
 * Passes a tap on the comment row to the adapter; the tapped CommentBean is dropped, because the
 * adapter's callback takes no argument.
 */
package com.valbeto.ttclub.comment;

import com.valbeto.ttclub.bean.community.CommentBean;

class CommentViewClickListener implements CommentView.OnCommentLayoutClickListener {
    final CommentListAdapter adapter;

    CommentViewClickListener(CommentListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCommentClick(CommentBean commentBean) {
        adapter.onCommentClicked();
    }
}
