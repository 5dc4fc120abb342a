/*
 * Answers each load-more request by incrementing the owner's page counter before requesting that
 * page, so pages 2, 3 and onward follow the initial loadPage(1).
 */
package com.valbeto.ttclub.account.message;

import com.valbeto.ttclub.loadmore.LoadMoreContainer;
import com.valbeto.ttclub.loadmore.LoadMoreHandler;

class LoadMoreListener implements LoadMoreHandler {
    final MessageListPage owner;

    LoadMoreListener(MessageListPage owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        owner.page++;
        owner.presenter.loadPage(owner.page);
    }
}
