/*
 * Forwards any click to the owning FeedListAdapter's onFeedClicked with the bound FeedInfo and
 * code 5, which HomepageController.onFeedClick routes by the entry's left attr key and value.
 */
package com.valbeto.ttclub.homepage;

import android.view.View;

import com.valbeto.ttclub.bean.homepage.FeedInfo;

class FeedTagClickListener implements View.OnClickListener {

    final FeedListAdapter owner;
    final FeedInfo info;

    FeedTagClickListener(FeedListAdapter owner, FeedInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        owner.onFeedClicked(info, 5);
    }
}
