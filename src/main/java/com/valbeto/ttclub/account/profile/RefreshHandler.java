/*
 * Drives pull-to-refresh on the test result page. A refresh started while the result loader is
 * busy is ended at once. Otherwise, if nothing has been loaded yet, the full-page loading view is
 * shown, and then fetchResults(false) runs. A pull may start only when the page's list view can be
 * pulled down.
 */
package com.valbeto.ttclub.account.profile;

import android.view.View;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.util.ResourceUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class RefreshHandler implements PtrHandler {
	final TestResultPage page;

	RefreshHandler(TestResultPage testResultPage) {
		page = testResultPage;
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {

		// A load is already running: end the pull-to-refresh right away
		boolean netState = page.resultLoader.isLoading();
		if (netState) {
			// Calling refreshComplete here returns the header to rest, since this path starts no
			// fetch of its own.
			frame.refreshComplete();
			return;
		}

		// Nothing loaded yet: show the full-page loading view
		if (page.resultLoader.isEmpty()) {
			page.loadingLayout.setVisibility(View.VISIBLE);
			page.loadingLayout.setBgContent(R.anim.loading,
					ResourceUtils.getString2(R.string.homepage_loading), false);
		}

		// Runs whether or not results already exist; with data present, only the pull header shows
		// progress.
		page.fetchResults(false);

	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		// Checks the page's list view rather than the content view passed in, so a pull starts
		// only when that list is scrolled to its top.
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, page.listView,
				header);
	}
}
