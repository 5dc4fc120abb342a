/*
 * Turns a tap on a comment row into a reply. The tapped comment becomes the fragment's reply
 * target, and then the reply tip and keyboard appear.
 */
package com.valbeto.ttclub.comment;

import com.valbeto.ttclub.bean.community.CommentBean;

class CommentItemClickListener implements CommentAdapter.CommentAdapterCallback {
    final CommentListFragment host;

    CommentItemClickListener(CommentListFragment host) {
        this.host = host;
    }

    @Override
    public void onItemClick(CommentBean item) {
        host.replyTarget = item;
        host.showReply(item);
    }
}
