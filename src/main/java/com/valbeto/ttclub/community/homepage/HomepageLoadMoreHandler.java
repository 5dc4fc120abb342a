/*
 * Answers a load-more request from the container by calling the owning HotPostFragment's loadData
 * with true; the container argument itself is not used.
 */
package com.valbeto.ttclub.community.homepage;

import com.valbeto.ttclub.loadmore.LoadMoreContainer;
import com.valbeto.ttclub.loadmore.LoadMoreHandler;

class HomepageLoadMoreHandler implements LoadMoreHandler {

    final HotPostFragment owner;

    HomepageLoadMoreHandler(HotPostFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        owner.loadData(true);
    }
}
