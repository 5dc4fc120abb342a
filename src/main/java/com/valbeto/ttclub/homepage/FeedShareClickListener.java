/*
 * Forwards any click to the owning FeedListAdapter's onFeedClicked with the bound FeedInfo and
 * code 2, which HomepageController.onFeedClick handles by opening the entry's user page.
 */
package com.valbeto.ttclub.homepage;

import android.view.View;

import com.valbeto.ttclub.bean.homepage.FeedInfo;

class FeedShareClickListener implements View.OnClickListener {

    final FeedListAdapter owner;
    final FeedInfo info;

    FeedShareClickListener(FeedListAdapter owner, FeedInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        owner.onFeedClicked(info, 2);
    }
}
