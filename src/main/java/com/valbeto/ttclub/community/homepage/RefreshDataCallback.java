/*
 * Receives the hot-circles reload started by loadMore. Errors go to onLoadError, which only shows
 * a toast, and loaded data, without topData, is merged into the existing items by mergeTopItems.
 */
package com.valbeto.ttclub.community.homepage;

import com.valbeto.ttclub.bean.community.CommunityListItemInfo;

import java.util.ArrayList;

class RefreshDataCallback implements HomepageLoader.LoadCallback {
    final HomepageFragment owner;

    RefreshDataCallback(HomepageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int error) {
        owner.onLoadError(error);
    }

    @Override
    public void onLoaded(ArrayList<CommunityListItemInfo> topData, ArrayList<CommunityListItemInfo> data) {
        owner.mergeTopItems(data);
    }
}
