/*
 * The load-more container calls this when it wants more items, and it requests the next page
 * through loadData(true).
 */
package com.valbeto.ttclub.collect;

import com.valbeto.ttclub.loadmore.LoadMoreContainer;
import com.valbeto.ttclub.loadmore.LoadMoreHandler;

class LoadMoreListener implements LoadMoreHandler {
    final CollectPageView page;

    LoadMoreListener(CollectPageView view) {
        page    = view;
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadmorecontainer) {
        page.loadData(true);
    }
}
