/*
 * Forwards any click to the owning FeedListAdapter's onFeedClicked with the bound FeedInfo and
 * code 3; in HomepageController.onFeedClick that code also relabels the analytics type as vote.
 */
package com.valbeto.ttclub.homepage;

import android.view.View;

import com.valbeto.ttclub.bean.homepage.FeedInfo;

class FeedPollClickListener implements View.OnClickListener {

    final FeedListAdapter owner;
    final FeedInfo info;

    FeedPollClickListener(FeedListAdapter owner, FeedInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        owner.onFeedClicked(info, 3);
    }
}
