package com.valbeto.ttclub.loadmore;

/**
 * Handler the presentation of a LoadMoreContainer
 */
public interface LoadMoreUIHandler {

    /**
     * Called when the view is on loading
     */
    public void onLoading(LoadMoreContainer container);

    /**
     * Called when load more has finished
     */
    public void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore);

    /**
     * Called when waiting for the user to trigger load more
     */
    public void onWaitToLoadMore(LoadMoreContainer container);

    /**
     * Called when load more error
     */
    public void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage);
    
    
    /**
     * Called to put the footer back to its idle text; the post detail footer changes only the
     * text, not visibility.
     */
    public void resetLoading(LoadMoreContainer container);
}
