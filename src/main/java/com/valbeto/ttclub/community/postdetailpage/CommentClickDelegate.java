/*
 * Relays a click on a comment row to the adapter's comment-select listener. It reads that field at
 * click time, so a listener set after the row was bound still receives clicks.
 */
package com.valbeto.ttclub.community.postdetailpage;

import com.valbeto.ttclub.bean.community.CommentBean;
import com.valbeto.ttclub.comment.CommentView;

class CommentClickDelegate implements CommentView.OnCommentLayoutClickListener {

    final PostDetailAdapter adapter;

    CommentClickDelegate(PostDetailAdapter postDetailAdapter)
    {
        adapter = postDetailAdapter;
    }

    @Override
    public void onCommentClick(CommentBean comment) {
        // The listener is optional; with none set, the click is dropped.
        if (adapter.commentSelectListener != null) {
            adapter.commentSelectListener.onCommentSelected(comment);
        }
    }
}
