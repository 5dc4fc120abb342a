/*
 * Reacts to the list footer's load-more event by asking the page for the next page of comments
 * without resetting the view, using the page's current list type.
 */
package com.valbeto.ttclub.community.userinfopage;

import com.valbeto.ttclub.loadmore.LoadMoreContainer;
import com.valbeto.ttclub.loadmore.LoadMoreHandler;

class LoadMoreListener implements LoadMoreHandler{

    final MyCommentPage page;

    LoadMoreListener(MyCommentPage page) {
        this.page = page;
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        page.loadData(false, true, page.pageType);
    }
}
