/*
 * Hands the list footer's load-more event to the comment window, which asks the repository for the
 * page after the last one it loaded.
 */
package com.valbeto.ttclub.shopping.product.review;

import com.valbeto.ttclub.loadmore.LoadMoreContainer;
import com.valbeto.ttclub.loadmore.LoadMoreHandler;

class CommentLoadMoreHandler implements LoadMoreHandler {
    final ProductCommentWindow owner;

    CommentLoadMoreHandler(ProductCommentWindow owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        owner.requestReviews(true);
    }
}
