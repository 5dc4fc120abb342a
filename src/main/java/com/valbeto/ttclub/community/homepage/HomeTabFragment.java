/*
 * Builds the community home screen as a tab container with the feed tab at index 0 and the
 * hot-post tab at index 1, its tab bar placed in the title bar and swipe gestures off. It relays
 * tab and window state changes to its children by switching the feed carousel on or off and
 * unregistering the hot-post tab's events. canScroll tells the TabPager whether paging may
 * continue in a given direction.
 */
package com.valbeto.ttclub.community.homepage;

import android.content.Context;
import android.view.View;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.ContentView;
import com.valbeto.ttclub.framework.ActionListener;
import com.valbeto.ttclub.framework.BaseTabFragment;
import com.valbeto.ttclub.framework.Event;
import com.valbeto.ttclub.framework.ui.CommunityTitleBar;
import com.valbeto.ttclub.stat.Analytics;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.widget.TabPager;

/**
 * Detail: 首页的主Fragment，包含了2个Fragment页面
 */
public class HomeTabFragment extends BaseTabFragment implements ContentView, TabPager.IScrollable {

    private HomepageFragment homeTab;
    private HotPostFragment findTab;

    public HomeTabFragment(Context ctx, ActionListener listener) {
        super(ctx, listener);

        setEnableSwipeGesture(false);
        setTabbarInTitlebar(true);
        // The title bar may be absent, so it is reset only when present.
        CommunityTitleBar titleBarInner = getTitleBarInner();
        if (titleBarInner != null) {
            titleBarInner.reset();
        }
        // The order tabs are added in fixes the indexes that onContentStateChanged and canScroll
        // rely on.
        initTabs();
    }

    private void initTabs() {
        homeTab = new HomepageFragment(getContext(), ResourceUtils.getString2(R.string.community_home));
        // The feed tab's refresh listener moves the pager forward by one tab.
        homeTab.setRefreshListener(new HomeTabNextListener(this));
        addTab(homeTab);

        findTab = new HotPostFragment(getContext(), ResourceUtils.getString2(R.string.community_home_find));
        addTab(findTab);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onContentStateChanged(int tabIndex) {
        // Index 1 pauses the feed carousel; index 0 reports two page starts and resumes it; any
        // other index changes nothing.
        if (tabIndex == 1) {
            homeTab.setCarouselActive(false);
        } else {
            if (tabIndex == 0) {
                Analytics.onPageStart("community_tab");
                Analytics.onPageStart("community_care_discovery");
                homeTab.setCarouselActive(true);
            }
        }
    }

    @Override
    public void onContentRefresh() {

    }

    @Override
    public void onWindowStateChange(int nextTabIndex) {
        super.onWindowStateChange(nextTabIndex);
        // Window index 5 pauses the carousel and 2 resumes it; index 3 also unregisters the
        // hot-post tab's events, when that tab exists.
        if (nextTabIndex == 5) {
            homeTab.setCarouselActive(false);
        } else if (nextTabIndex == 2) {
            homeTab.setCarouselActive(true);
        }
        if (nextTabIndex == 3 && findTab != null) {
            findTab.unregisterEvents();
        }
    }

    @Override
    public boolean canScroll(boolean direction) {
        boolean canScroll = true;
        // For direction false the pager may not move past the last tab; for true, on the first tab
        // it moves only when the feed tab reports its carousel as touched, and on any other tab it
        // always may.
        int i = getCurrentTabIndex();
        // false 表示向右
        if (!direction) {
            if (i >= getTabSize() - 1) {
                canScroll = false;
            }
        } else if (i == 0) {
            canScroll = canScroll & homeTab.isCarouselTouched();
        }
        return canScroll;
    }

    @Override
    public void notify(Event event) {
        super.notify(event);
    }
}
