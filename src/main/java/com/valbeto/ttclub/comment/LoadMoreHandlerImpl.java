/*
 * Answers a load-more request by asking the fragment for comments with animation on; the container
 * argument is not used.
 */
package com.valbeto.ttclub.comment;

import com.valbeto.ttclub.loadmore.LoadMoreContainer;
import com.valbeto.ttclub.loadmore.LoadMoreHandler;

class LoadMoreHandlerImpl implements LoadMoreHandler {
    final CommentListFragment host;

    LoadMoreHandlerImpl(CommentListFragment host) {
        this.host = host;
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        host.loadComments(true);
    }
}
