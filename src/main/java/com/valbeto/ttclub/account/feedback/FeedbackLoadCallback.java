/*
 * Receives the results of FeedbackRecordView's record loads, swaps the list contents and closes
 * both the pull-to-refresh header and the load-more footer.
 */
package com.valbeto.ttclub.account.feedback;

import com.valbeto.ttclub.account.session.FeedbackRepository;
import com.valbeto.ttclub.bean.account.FeedbackBean;

import java.util.ArrayList;

class FeedbackLoadCallback implements FeedbackRepository.RecordsListener {

    final FeedbackRecordView owner;

    FeedbackLoadCallback(FeedbackRecordView owner) {
        this.owner = owner;
    }

    @Override
    public void onRecordsLoaded(ArrayList<FeedbackBean.FeedbackInfo> list) {
        // The list is emptied and refilled in place because the adapter holds this same ArrayList,
        // and assigning a new list to the field would leave the adapter showing the old one.
        owner.feedbackList.clear();
        owner.feedbackList.addAll(list);
        owner.adapter.notifyDataSetChanged();
        owner.refreshLayout.refreshComplete();
        // Whether the footer may load another page comes from the repository's hasMore.
        owner.loadMoreContainer.loadMoreFinish(false, owner.dataSource.hasMore());
    }

    @Override
    public void onLoadFailed(int errorCode) {
        // On failure the current rows are kept, and only the refresh and load-more indicators are
        // ended.
        owner.refreshLayout.refreshComplete();
        owner.loadMoreContainer.loadMoreFinish(false, owner.dataSource.hasMore());
    }

}
