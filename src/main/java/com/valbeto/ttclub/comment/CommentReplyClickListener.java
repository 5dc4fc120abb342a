/*
 * Links a tap on a reply row to the adapter, passing along the reply bean captured when the row
 * was bound, so the adapter can hand it to its listener.
 */
package com.valbeto.ttclub.comment;

import com.valbeto.ttclub.bean.community.CommentReplyBean;

class CommentReplyClickListener implements CommentReplyView.OnCommentReplyLayoutClickListener {
    final CommentListAdapter adapter;
    final CommentReplyBean replyBean;

    CommentReplyClickListener(CommentListAdapter adapter, CommentReplyBean replyBean) {
        this.adapter = adapter;
        this.replyBean = replyBean;
    }

    @Override
    public void onClick() {
        adapter.onReplyClicked(replyBean);
    }
}
