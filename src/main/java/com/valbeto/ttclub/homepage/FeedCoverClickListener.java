/*
 * Forwards any click to the owning FeedListAdapter's onFeedClicked with the bound FeedInfo and
 * code 1; the clicked view itself is ignored.
 */
package com.valbeto.ttclub.homepage;

import android.view.View;

import com.valbeto.ttclub.bean.homepage.FeedInfo;

class FeedCoverClickListener implements View.OnClickListener {

    final FeedListAdapter owner;
    final FeedInfo info;

    FeedCoverClickListener(FeedListAdapter owner, FeedInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        owner.onFeedClicked(info, 1);
    }
}
