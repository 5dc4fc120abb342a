/*
 * Adapts a post-list load result for HotPostFragment: errors go to onLoadError and results to
 * onDataLoaded, each with the reload flag fixed at construction. Only the newly loaded batch is
 * forwarded; the full list argument is dropped.
 */
package com.valbeto.ttclub.community.homepage;

import com.valbeto.ttclub.bean.community.CommunityListItemInfo;
import com.valbeto.ttclub.community.post.PostListLoader;

import java.util.ArrayList;

class HomepageCommunityCallback implements PostListLoader.CommunityListListener {

    final HotPostFragment owner;
    final boolean reload;

    HomepageCommunityCallback(HotPostFragment owner, boolean reload) {
        this.owner = owner;
        this.reload = reload;
    }

    @Override
    public void onError(int msgId) {
        owner.onLoadError(msgId, reload);
    }

    @Override
    public void onDataLoaded(ArrayList<CommunityListItemInfo> allData, ArrayList<CommunityListItemInfo> loadedData) {
        owner.onDataLoaded(loadedData, reload);
    }
}
