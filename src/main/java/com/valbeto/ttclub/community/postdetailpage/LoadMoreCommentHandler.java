/*
 * Picks which comment loader runs on load-more from the page's replyMode, always passing true.
 */
package com.valbeto.ttclub.community.postdetailpage;

import com.valbeto.ttclub.loadmore.LoadMoreContainer;
import com.valbeto.ttclub.loadmore.LoadMoreHandler;
import com.valbeto.ttclub.stat.Analytics;

class LoadMoreCommentHandler implements LoadMoreHandler {
    final PostDetailPage2 page;

    LoadMoreCommentHandler(PostDetailPage2 page) {
        this.page = page;
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer2) {
        // Modes 1, 2 and 3 call loadComments, loadDescComments and loadEssenceComments; any other
        // mode loads nothing but still records the analytics event below.
        switch (page.replyMode) {
            case 1:
                page.loadComments(true);
                break;
            case 2:
                page.loadDescComments(true);
                break;
            case 3:
                page.loadEssenceComments(true);
                break;
        }
        Analytics.onPageStart("post_load");
    }
}
