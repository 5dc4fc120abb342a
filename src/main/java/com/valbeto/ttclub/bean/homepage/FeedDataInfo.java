package com.valbeto.ttclub.bean.homepage;

import java.util.List;

/**
 * One page of the home feed: the feeds, the newcomer feeds (first page only, may be null) and the
 * cursor for the next page.
 */
public class FeedDataInfo {
    private List<FeedInfo> feed;
    private List<FeedInfo> newer;
    private String endId;

    public List<FeedInfo> getFeed() {
        return feed;
    }

    public List<FeedInfo> getNewer() {
        return newer;
    }

    public String getEndId() {
        return endId;
    }
}
