/*
 * Pull-to-refresh handler for the home feed. It allows a pull only when the list is at its top.
 * When a load is already running, it closes the header at once. Otherwise it reloads the latest
 * feed and the homepage. The full loading panel is shown only when no feed is present, either
 * loaded or cached.
 */
package com.valbeto.ttclub.homepage;

import android.view.View;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.stat.Analytics;
import com.valbeto.ttclub.util.ResourceUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class RefreshHandler implements PtrHandler {

    final HomepageLayout host;

    RefreshHandler(HomepageLayout host) {
        this.host = host;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // This ends the gesture at once instead of starting a second request alongside the running
        // one.
        if (host.dataLoader.isLoading()) {
            frame.refreshComplete();
            return;
        }

        Analytics.onPageStart("index_content_upate");

        // With content on screen, the list stays visible and only the header shows progress.
        if (host.dataLoader.isFeedEmpty() && !host.hasFeed) {
            host.listView.setVisibility(View.INVISIBLE);
            host.loadingLayout.setVisibility(View.VISIBLE);
            host.loadingLayout.setBgContent(R.anim.loading, ResourceUtils.getString2(R.string.homepage_loading), false);
        }
        host.loadFeed(false);
        host.requestHomepage();
    }

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		// The check is made against the list view, so the pull starts only when the list cannot
		// scroll further up.
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, host.listView, header);
	}
}
