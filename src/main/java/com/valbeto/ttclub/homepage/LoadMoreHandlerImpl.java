/*
 * Starts loading the next feed page when the list container reaches the bottom, recording an
 * analytics page start for the load-more event.
 */
package com.valbeto.ttclub.homepage;

import com.valbeto.ttclub.loadmore.LoadMoreContainer;
import com.valbeto.ttclub.loadmore.LoadMoreHandler;
import com.valbeto.ttclub.stat.Analytics;

class LoadMoreHandlerImpl implements LoadMoreHandler {

    final HomepageLayout host;

    LoadMoreHandlerImpl(HomepageLayout host) {
        this.host = host;
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        Analytics.onPageStart("index_content_more");

        host.loadFeed(true);
    }
}
