/*
 * Carries the flags of one page load and routes the loader's outcome back to MyCommentPage. Only
 * the new batch is passed on, since the page keeps its own list; the refresh flag becomes
 * applyResults' needReset.
 */
package com.valbeto.ttclub.community.userinfopage;

import com.valbeto.ttclub.bean.community.MyCommentBean;

import java.util.ArrayList;

class MyCommentListener implements MyCommentListLoader.CommentListListener{
    final boolean loadMore, refresh;
    final MyCommentPage page;

    MyCommentListener(MyCommentPage page, boolean loadMore, boolean refresh) {
        this.page = page;
        this.loadMore = loadMore;
        this.refresh = refresh;
    }

    @Override
    public void onError(int errorCode) {
        page.handleLoadError(errorCode, loadMore);
    }

    @Override
    public void onSuccess(ArrayList<MyCommentBean> comments, ArrayList<MyCommentBean> newComments) {
        page.applyResults(newComments, refresh, loadMore);
    }
}
