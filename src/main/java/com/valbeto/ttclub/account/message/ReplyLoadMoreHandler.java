/*
 * Forwards each load-more request from the list container to the presenter the page holds at that
 * moment, fetching the next batch of reply messages.
 */
package com.valbeto.ttclub.account.message;

import com.valbeto.ttclub.loadmore.LoadMoreContainer;
import com.valbeto.ttclub.loadmore.LoadMoreHandler;

class ReplyLoadMoreHandler implements LoadMoreHandler {
    final RelationshipPage page;

    ReplyLoadMoreHandler(RelationshipPage page) {
        this.page = page;
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        page.presenter.loadReplyMessages();
    }
}
