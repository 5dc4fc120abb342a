/*
 * Adapter from the feed loader's callback to HomepageLayout: errors go to handleLoadResult and
 * successful loads hand the full feed list to showFeeds.
 */
package com.valbeto.ttclub.homepage;

import com.valbeto.ttclub.bean.homepage.FeedInfo;
import com.valbeto.ttclub.homepage.feed.FeedLoader;

import java.util.ArrayList;

class HomepageDataCallback implements FeedLoader.FeedLoaderCallback {

    final HomepageLayout host;

    HomepageDataCallback(HomepageLayout host) {
        this.host = host;
    }

    @Override
    public void onError(int errorCode) {
        host.handleLoadResult(errorCode);
    }

    @Override
    public void onSuccess(ArrayList<FeedInfo> feedInfos, ArrayList<FeedInfo> newFeeds) {
        host.showFeeds(feedInfos);
    }
}
