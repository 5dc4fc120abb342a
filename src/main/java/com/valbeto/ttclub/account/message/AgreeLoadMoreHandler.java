/*
 * Forwards each load-more request from the list container to the presenter the page holds at that
 * moment, fetching the next batch of agree messages.
 */
package com.valbeto.ttclub.account.message;

import com.valbeto.ttclub.loadmore.LoadMoreContainer;
import com.valbeto.ttclub.loadmore.LoadMoreHandler;

class AgreeLoadMoreHandler implements LoadMoreHandler {
    final RelationshipPage page;

    AgreeLoadMoreHandler(RelationshipPage page) {
        this.page = page;
    }
    
    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        page.presenter.loadAgreeMessages();
    }
}
