/*
 * Hosts the home feed layout in a dialog-based content page and keeps its banner running only
 * while the page is in view. Tab and window state callbacks pause or resume the banner on the
 * HomepageLayout. A HOMEPAGE_REFRESH event from the EventBus scrolls the feed to the top and
 * reloads it. Page visits and scroll-to-top reloads are reported to Analytics.
 */
package com.valbeto.ttclub.homepage;

import android.content.Context;
import android.view.View;

import com.valbeto.ttclub.ContentView;
import com.valbeto.ttclub.framework.BaseDialog;
import com.valbeto.ttclub.framework.Constants;
import com.valbeto.ttclub.framework.Event;
import com.valbeto.ttclub.framework.EventBus;
import com.valbeto.ttclub.framework.InputListener;
import com.valbeto.ttclub.stat.Analytics;
import com.valbeto.ttclub.widget.TabPager;

public class HomeTabView extends BaseDialog implements ContentView, TabPager.IScrollable {

	private HomepageLayout feedView;

	public HomeTabView(Context context, InputListener inputListener) {
		super(context, inputListener, true);
		setEnableSwipeGesture(false);
		feedView = new HomepageLayout(getContext());
		getBaseLayer().addView(feedView, getBaseLayerLP());
		// This subscription is what routes HOMEPAGE_REFRESH events into notify below.
		EventBus.getInstance().subscribe(this, Constants.EventType.HOMEPAGE_REFRESH);
		Analytics.onPageStart("index_view");
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public void onContentStateChanged(int index) {
		// At index 0 the banner resumes and the visit is logged again, at index 1 the banner
		// pauses, and any other index leaves it as it is.
		if (index == 0) {
			feedView.resumeBanner();
			Analytics.onPageStart("index_view");
		} else if (index == 1) {
			feedView.pauseBanner();
		}
	}

	@Override
	public void onContentRefresh() {
		feedView.scrollToTopAndRefresh();
		Analytics.onPageStart("index_twice_uptotop");
	}

	public void setMainViewCallback(HomepageLayout.MainViewCallback cb) {
		feedView.setMainViewCallback(cb);
	}

	@Override
	public void onWindowStateChange(int tab) {
		super.onWindowStateChange(tab);
		// Only tab values 5 and 2 change the banner, and the base class sees every value first.
		if (tab == 5) {
			feedView.pauseBanner();
		} else if (tab == 2) {
			feedView.resumeBanner();
		}
	}

	@Override
	public void notify(Event event) {
		super.notify(event);
		if (event.what == Constants.EventType.HOMEPAGE_REFRESH) {
			refreshFeed();
		}
	}

	private void refreshFeed() {
		NewUserHelper.markNewUserShown();
		feedView.scrollToTopAndRefresh();
	}

	@Override
	public boolean canScroll(boolean up) {
		// The direction is ignored, so the pager may scroll only while the banner is showing.
		return feedView.isBannerShowing();
	}
}
