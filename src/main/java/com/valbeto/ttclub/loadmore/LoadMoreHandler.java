package com.valbeto.ttclub.loadmore;

/**
 * Called back by a LoadMoreContainer to fetch more items.
 */
public interface LoadMoreHandler {
    /**
     * Called when load more is needed
     */
    public void onLoadMore(LoadMoreContainer loadMoreContainer);
}
