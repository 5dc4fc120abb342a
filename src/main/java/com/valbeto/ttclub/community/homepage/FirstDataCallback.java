/*
 * Receives the result of the fragment's full load. Errors go to onDataLoadError. On success only
 * the second list replaces the fragment's items through setListData, and topData is ignored.
 */
package com.valbeto.ttclub.community.homepage;

import com.valbeto.ttclub.bean.community.CommunityListItemInfo;

import java.util.ArrayList;

class FirstDataCallback implements HomepageLoader.LoadCallback {
    final HomepageFragment owner;

    FirstDataCallback(HomepageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int error) {
        owner.onDataLoadError(error);
    }

    @Override
    public void onLoaded(ArrayList<CommunityListItemInfo> topData, ArrayList<CommunityListItemInfo> data) {
        owner.setListData(data);
    }
}
