/*
 * When a comment is picked in the adapter, the page stores it as the reply target and then updates
 * its comment tag and reply tip for that comment.
 */
package com.valbeto.ttclub.community.postdetailpage;

import com.valbeto.ttclub.bean.community.CommentBean;

class CommentSelectCallback implements PostDetailAdapter.CommentSelectListener {
    final PostDetailPage2 page;

    CommentSelectCallback(PostDetailPage2 page) {
        this.page = page;
    }

    @Override
    public void onCommentSelected(CommentBean comment) {
        page.replyTarget = comment;
        page.updateCommentTag(comment);
        page.showReplyTip(comment);
    }
}
