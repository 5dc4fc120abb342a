/*
 * Handles the list view's release-to-load gesture: it logs a page start, then schedules
 * DelayedRefreshTask on TaskScheduler after 300 milliseconds.
 */
package com.valbeto.ttclub.community.homepage;

import com.valbeto.ttclub.stat.Analytics;
import com.valbeto.ttclub.util.TaskScheduler;

class PullRefreshListener implements CommunityHomepageListView.ScrollLoadListener {
    final HomepageFragment owner;

    PullRefreshListener(HomepageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onReleaseToLoad() {
        Analytics.onPageStart("commnity_hot_pull");
        TaskScheduler.postDelayed(2, new DelayedRefreshTask(this), 300);
    }
}
