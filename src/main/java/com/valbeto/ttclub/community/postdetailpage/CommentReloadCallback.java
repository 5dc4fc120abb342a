/*
 * Keeps one request's refresh flag for its reply: a failure goes to showLoadMoreError and a
 * success to appendComments, both with that flag, and only the second list of a success is used.
 */
package com.valbeto.ttclub.community.postdetailpage;

import com.valbeto.ttclub.bean.community.CommentBean;

import java.util.ArrayList;

class CommentReloadCallback implements CommentListPage.CommentRequestListener {
    final PostDetailPage2 page;
    final boolean refresh;

    CommentReloadCallback(PostDetailPage2 page, boolean refresh) {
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
