package com.valbeto.ttclub.community;

import com.valbeto.ttclub.network.HttpClient;
import com.valbeto.ttclub.network.NetworkManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A bbs list loaded page by page. A load that is not "more" starts again from page 1 (endId "0");
 * "more" asks for the page after the last one loaded, from the endId that page returned.
 */
public class EndIdPager<T> {
    private int currentPage = 1;
    private int requestPage = 1;
    private String endId = "0";
    private int pageSize = 20;
    private boolean hasMore = false;
    protected boolean loading = false;
    private ArrayList<T> items = new ArrayList<T>();

    /**
     * Null while a request is still running; else a client asking for the page to load.
     */
    protected HttpClient pageClient(boolean more) {
        if (loading) {
            return null;
        }
        loading = true;
        if (items.isEmpty() || !more) {
            endId = "0";
            requestPage = 1;
        } else {
            requestPage = currentPage + 1;
        }
        HttpClient client = NetworkManager.createDefaultClient();
        client.setHeader("endId", endId);
        client.setHeader("page", String.valueOf(requestPage));
        client.setHeader("pageSize", String.valueOf(pageSize));
        return client;
    }

    /**
     * Adds the loaded page (page 1 replaces the list) and returns the whole list.
     */
    protected ArrayList<T> addPage(List<T> page, String pageEndId) {
        if (requestPage == 1) {
            items.clear();
        }
        if (!page.isEmpty()) {
            endId = pageEndId;
            currentPage = requestPage;
        }
        // A short page is the last one.
        hasMore = page.size() >= pageSize;
        items.addAll(page);
        return items;
    }

    public boolean hasMore() {
        return hasMore;
    }
}
