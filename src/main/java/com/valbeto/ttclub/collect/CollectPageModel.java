/*
 * Builds and posts each collectList page request and remembers how far paging got. request picks
 * the page number, marks the model busy and hands the reply to a PageResponseListener; succeedPage
 * and failPage are the steps that forward a finished page to the callback, while CollectManager
 * writes endId after parsing each page.
 */
package com.valbeto.ttclub.collect;

import com.valbeto.ttclub.network.HttpClient;
import com.valbeto.ttclub.network.HttpMethod;
import com.valbeto.ttclub.network.NetworkManager;

/**
 * Pages the collectList request of one type: page 1 with endId "0" on a refresh, else the page
 * after the last good one, continuing from the endId it returned.
 */
class CollectPageModel {

    interface PageCallback {
        void onPageLoaded(int page, String json);

        void onPageFailed(int code);
    }

    /**
     * Set by request; while it is set, any further request is refused at once with code 3 and
     * nothing is sent.
     */
    boolean loading;
    /**
     * Advanced only by succeedPage, so after a failed page the next more request asks for the same
     * page again; e.g. after page 2 loads, more asks for 3.
     */
    private int lastPage = 0;
    String endId = "0";
    private final int type;

    CollectPageModel(int type) {
        this.type = type;
    }

    void request(boolean more, PageCallback callback) {
        if (loading) {
            callback.onPageFailed(3);
            return;
        }
        loading = true;
        int page = more ? lastPage + 1 : 1;
        HttpClient client = NetworkManager.createDefaultClient();
        client.setHeader("a", "collectList");
        client.setHeader("type", String.valueOf(type));
        client.setHeader("page", String.valueOf(page));
        // Page 1 always sends "0", ignoring any endId left from earlier paging.
        client.setHeader("endId", page == 1 ? "0" : endId);
        client.request("http://api.forum.example/user.php", HttpMethod.POST, new PageResponseListener(this, page, callback));
    }

    void succeedPage(int page, String json, PageCallback callback) {
        lastPage = page;
        callback.onPageLoaded(page, json);
    }

    void failPage(int page, int code, PageCallback callback) {
        callback.onPageFailed(code);
    }
}
