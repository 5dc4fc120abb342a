/*
 * Bridges the load-more container to the trends view: each load-more request calls loadTrends with
 * true, so results append to the current list.
 */
package com.valbeto.ttclub.community.userinfopage.container;

import com.valbeto.ttclub.loadmore.LoadMoreContainer;
import com.valbeto.ttclub.loadmore.LoadMoreHandler;

class TrendsLoadMoreListener implements LoadMoreHandler {

    final CommunityUserTrendsView owner;

    TrendsLoadMoreListener(CommunityUserTrendsView owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        owner.loadTrends(true);
    }
}
