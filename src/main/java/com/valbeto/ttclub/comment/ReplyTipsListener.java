/*
 * Receives the comment adapter's click events for a CommentPage. A tap on the comment row calls
 * onCommentClicked, and a tap on a reply row passes that reply to setReplyTipsInEdit.
 */
package com.valbeto.ttclub.comment;

import com.valbeto.ttclub.bean.community.CommentReplyBean;

class ReplyTipsListener implements CommentListAdapter.CommentAdapterListener {
    final CommentPage owner;

    ReplyTipsListener(CommentPage owner) {
        this.owner = owner;
    }

    @Override
    public void onCommentClicked() {
        owner.onCommentClicked();
    }

    @Override
    public void onReplyClicked(CommentReplyBean replyBean) {
        owner.setReplyTipsInEdit(replyBean);
    }
}
