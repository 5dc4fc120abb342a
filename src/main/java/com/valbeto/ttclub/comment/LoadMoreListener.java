/*
 * Answers load-more requests from the list container by calling loadComments on the owning
 * CommentPage with true, the next-page flag.
 */
package com.valbeto.ttclub.comment;

import com.valbeto.ttclub.loadmore.LoadMoreContainer;
import com.valbeto.ttclub.loadmore.LoadMoreHandler;

class LoadMoreListener implements LoadMoreHandler {
    final CommentPage owner;

    LoadMoreListener(CommentPage owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        owner.loadComments(true);
    }
}
