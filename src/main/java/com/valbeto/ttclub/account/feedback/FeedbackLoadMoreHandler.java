/*
 * Lets the load-more footer of the feedback record list ask for the next page through
 * FeedbackRecordView.loadFeedbackRecords(true).
 */
package com.valbeto.ttclub.account.feedback;

import com.valbeto.ttclub.loadmore.LoadMoreContainer;
import com.valbeto.ttclub.loadmore.LoadMoreHandler;

class FeedbackLoadMoreHandler implements LoadMoreHandler {
    final FeedbackRecordView owner;

    FeedbackLoadMoreHandler(FeedbackRecordView owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        owner.loadFeedbackRecords(true);
    }
}
