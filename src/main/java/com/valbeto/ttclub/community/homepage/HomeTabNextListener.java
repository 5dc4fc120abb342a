/*
 * Answers the feed tab's refresh request by switching the owning HomeTabFragment to the tab after
 * the current one, so from the feed it opens the hot-post tab.
 */
package com.valbeto.ttclub.community.homepage;

class HomeTabNextListener implements HomepageFragment.HomepageRefreshListener {

    final HomeTabFragment owner;

    HomeTabNextListener(HomeTabFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        int index = owner.getCurrentTabIndex();
        owner.setCurrentTab(index + 1, true);
    }
}
