package com.valbeto.ttclub.loadmore;

import android.view.View;
import android.widget.AbsListView;

/**
 * A list holder that asks its LoadMoreHandler for the next page when the list reaches its end,
 * and shows the state in a footer through its LoadMoreUIHandler.
 */
public interface LoadMoreContainer {

    /**
     * Adds the default footer, which shows loading, no more, empty and error texts.
     */
    public void useDefaultFooter();

    /**
     * True loads as soon as the end is reached; false waits for a click on the footer.
     */
    public void setAutoLoadMore(boolean autoLoadMore);

    public void setLoadMoreHandler(LoadMoreHandler handler);

    public void setLoadMoreView(View view);

    public void setLoadMoreUIHandler(LoadMoreUIHandler handler);

    /**
     * Whether reaching the end loads more while the last finish reported an empty list.
     */
    public void setCanLoadMoreWhenNoContent(boolean canLoadMore);

    /**
     * Also receives the list's scroll events.
     */
    public void setOnScrollListener(AbsListView.OnScrollListener listener);

    /**
     * Ends a load; hasMore decides whether the end of the list loads again.
     */
    public void loadMoreFinish(boolean emptyResult, boolean hasMore);

    public void loadMoreError(int errorCode, String errorMessage);
}
