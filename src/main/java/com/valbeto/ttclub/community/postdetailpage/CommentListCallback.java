/*
 * Forwards a comment-list load result to the page: a failure shows a load-more error with refresh
 * false, and a success replaces the page's comments with the second list, topList, while the first
 * list is ignored.
 */
package com.valbeto.ttclub.community.postdetailpage;

import com.valbeto.ttclub.bean.community.CommentBean;
import com.valbeto.ttclub.comment.CommentListLoader2;

import java.util.ArrayList;

class CommentListCallback implements CommentListLoader2.CommentListListener {
    final PostDetailPage2 page;

    CommentListCallback(PostDetailPage2 page) {
        this.page = page;
    }

    @Override
    public void onFailure(int code) {
        page.showLoadMoreError(code, false);
    }

    @Override
    public void onSuccess(ArrayList<CommentBean> commentList, ArrayList<CommentBean> topList) {
        page.replaceComments(topList);
    }
}
