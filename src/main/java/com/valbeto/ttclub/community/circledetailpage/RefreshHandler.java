/*
 * Pull-to-refresh handler. A pull is allowed only when the page's ListView can be pulled down at
 * its top. It reloads the first page with both flags false, the path on which onPostsLoaded
 * re-adds locally published posts.
 */
package com.valbeto.ttclub.community.circledetailpage;

import android.view.View;

import com.valbeto.ttclub.stat.Analytics;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class RefreshHandler implements PtrHandler {

	final CircleDetailPage page;
	
	RefreshHandler(CircleDetailPage page) {
		this.page = page;
	}
	
	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
			View header) {
		// Checks page.listView instead of the content view passed in.
		return PtrDefaultHandler.checkContentCanBePulledDown(frame,
				page.listView, header);
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		Analytics.onPageStart("post_list_refresh");

		page.loadPosts(false, false);

		// Closes the header right after the request is sent, not when the data arrives.
		frame.refreshComplete();
	}
}
