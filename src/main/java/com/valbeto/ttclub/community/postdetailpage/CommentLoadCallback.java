/*
 * Keeps the refresh flag of one comment request and hands it back to the page: a failure shows a
 * load-more error with that flag, and a success appends the second list, topList, with it,
 * ignoring the first list.
 */
package com.valbeto.ttclub.community.postdetailpage;

import com.valbeto.ttclub.bean.community.CommentBean;

import java.util.ArrayList;

class CommentLoadCallback implements CommentListPage.CommentRequestListener {
    final PostDetailPage2 page;
    final boolean refresh;

    CommentLoadCallback(PostDetailPage2 page, boolean refresh) {
        this.page = page;
        this.refresh = refresh;
    }

    @Override
    public void onFailure(int code) {
        page.showLoadMoreError(code, refresh);
    }

    @Override
    public void onSuccess(ArrayList<CommentBean> commentList, ArrayList<CommentBean> topList) {
        page.appendComments(topList, refresh);
    }
}
