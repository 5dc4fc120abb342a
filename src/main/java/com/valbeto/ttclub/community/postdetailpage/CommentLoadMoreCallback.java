/*
 * Holds the refresh flag chosen when a load-more request was made and returns it to the page: a
 * failure shows a load-more error with that flag, and a success appends the second list, ignoring
 * the first.
 */
package com.valbeto.ttclub.community.postdetailpage;

import com.valbeto.ttclub.bean.community.CommentBean;

import java.util.ArrayList;

class CommentLoadMoreCallback implements CommentListPage.CommentRequestListener {
    final PostDetailPage2 page;
    final boolean refresh;

    CommentLoadMoreCallback(PostDetailPage2 page, boolean refresh) {
        this.page = page;
        this.refresh = refresh;
    }

    @Override
    public void onFailure(int code) {
        page.showLoadMoreError(code, refresh);
    }

    @Override
    public void onSuccess(ArrayList<CommentBean> commentList, ArrayList<CommentBean> pageComments) {
        page.appendComments(pageComments, refresh);
    }
}
