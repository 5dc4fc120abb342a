/*
 * Pages through the user's own posts with POST requests, keeping every post received in one list:
 * page number, page size, type and the endId cursor go out as headers, and MyPostListCallback
 * returns to handleResponse or notifyError, both of which clear the loading flag. A call made
 * while a request runs gets error code 3.
 */
package com.valbeto.ttclub.community.userinfopage;

import android.content.Context;

import com.valbeto.ttclub.bean.community.CommunityMyPostJsonBean;
import com.valbeto.ttclub.bean.community.MyPostBean;
import com.valbeto.ttclub.network.HttpClient;
import com.valbeto.ttclub.network.HttpMethod;
import com.valbeto.ttclub.network.NetworkManager;

import java.util.ArrayList;

public class MyPostListLoader {

    private int currentPage = 1;
    private int requestPage = 1;
    private String endId = "0";
    private int lastErrorCode = -1000;
    private int pageSize = 20;
    private boolean hasMore = false;
    private boolean loading = false;

    private Context context;
    private ArrayList<MyPostBean> posts = new ArrayList<MyPostBean>();

    public MyPostListLoader(Context context) {
        this.context = context;
    }

    public void loadPosts(boolean loadMore, int type, PostListListener listener) {
        loadPostsWithSize(loadMore, type, pageSize, listener);
    }

    private void loadPostsWithSize(boolean loadMore, int type, int size, PostListListener listener) {
        if (listener != null) {
            if (loading) {
                // 3: a request is still running
                listener.onError(3);
                return;
            }

            loading = true;
            pageSize = size;

            // With nothing loaded or loadMore false, paging restarts at page 1 with endId "0";
            // otherwise it asks for currentPage plus one.
            if (posts.isEmpty() || !loadMore) {
                endId = "0";
                requestPage = 1;
            } else {
                requestPage = currentPage + 1;
            }

            HttpClient httpClient = NetworkManager.createDefaultClient();

            httpClient.setHeader("a", "myPostList");
            httpClient.setHeader("endId", String.valueOf(endId));
            httpClient.setHeader("page", String.valueOf(requestPage));
            httpClient.setHeader("pageSize", String.valueOf(pageSize));
            httpClient.setHeader("type", String.valueOf(type));
            httpClient.requestAs("http://api.forum.example/bbs.php", HttpMethod.POST, CommunityMyPostJsonBean
                    .class, new MyPostListCallback(this, listener));
        }
    }

    void notifyError(int errorCode, PostListListener listener) {
        loading = false;
        listener.onError(errorCode);
    }


    /**
     * Every response reaching here is treated as a page of data; a null body gives an empty batch
     * that ends paging.
     */
    void handleResponse(CommunityMyPostJsonBean json, PostListListener listener) {
        loading = false;
        ArrayList<MyPostBean> resultPosts = new ArrayList<MyPostBean>();

        if (json != null) {
            resultPosts.addAll(json.getData().getPosts());
        }
        // A first-page response drops everything held, even when empty.
        if (requestPage == 1) {
            posts.clear();
        }
        if (resultPosts == null || resultPosts.isEmpty()) {
            hasMore = false;
        } else {
            if (json != null) {
                endId = json.getData().getEndId();
            }
            currentPage = requestPage;

            // Example with pageSize 20: 20 posts keep hasMore true and set currentPage to the
            // requested page; 12 posts end paging; an empty batch ends it and leaves currentPage
            // and endId unchanged.
            if (resultPosts.size() < pageSize) {
                hasMore = false;
            } else {
                hasMore = true;
            }

            posts.addAll(resultPosts);
        }

        // The listener receives the accumulated posts and this batch, also when the batch is
        // empty.
        listener.onSuccess(posts, resultPosts);
    }

    public boolean hasMore() {
        return hasMore;
    }

    public interface PostListListener {
        void onSuccess(ArrayList<MyPostBean> posts, ArrayList<MyPostBean> results);

        void onError(int errorCode);
    }
}
