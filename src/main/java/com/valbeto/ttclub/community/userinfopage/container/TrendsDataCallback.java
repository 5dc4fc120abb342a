/*
 * Forwards TrendsLoader results to the owning trends view: failures go to onLoadError and
 * successes to appendItems, both with the flag given at construction.
 */
package com.valbeto.ttclub.community.userinfopage.container;

import com.valbeto.ttclub.bean.community.CommunityListItemInfo;
import com.valbeto.ttclub.community.userinfopage.TrendsLoader;

import java.util.ArrayList;

class TrendsDataCallback implements TrendsLoader.LoadCallback {

    final CommunityUserTrendsView owner;
    /**
     * Holds the isLoadMore value of the request; true appends results, false replaces the list.
     */
    final boolean refresh;

    TrendsDataCallback(CommunityUserTrendsView owner, boolean refresh) {
        this.owner = owner;
        this.refresh = refresh;
    }

    @Override
    public void onLoadFailed(int err) {
        owner.onLoadError(err, refresh);
    }

    @Override
    public void onLoadSuccess(ArrayList<CommunityListItemInfo> original, ArrayList<CommunityListItemInfo> filtered) {
        // Only the filtered list reaches the view; the unfiltered list is not used.
        owner.appendItems(filtered, refresh);
    }
}
