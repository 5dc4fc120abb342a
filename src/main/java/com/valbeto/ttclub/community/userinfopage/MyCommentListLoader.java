/*
 * Pages through the user's comment replies with POST requests and keeps every page received so far
 * in one list. Each request carries the page number, page size, list type and the endId cursor
 * from the previous response; MyCommentCallback hands the result back to handleResponse or
 * notifyError, both of which clear the loading flag. Only one request runs at a time; a second
 * call while loading gets error code 3.
 */
package com.valbeto.ttclub.community.userinfopage;

import android.content.Context;

import com.valbeto.ttclub.bean.community.MyCommentBean;
import com.valbeto.ttclub.bean.community.MyCommentJsonBean;
import com.valbeto.ttclub.network.HttpClient;
import com.valbeto.ttclub.network.HttpMethod;
import com.valbeto.ttclub.network.NetworkManager;

import java.util.ArrayList;

public class MyCommentListLoader {

    /**
     * Last page that returned data; the next load-more asks for this plus one.
     */
    private int currentPage = 1;
    private int requestPage = 1;
    private int pageSize = 20;
    /**
     * Cursor returned with the last non-empty page, reset to "0" whenever paging restarts.
     */
    private String endId = "0";

    private boolean hasMore = false;
    private boolean loading = false;

    private Context context;
    private ArrayList<MyCommentBean> comments = new ArrayList<MyCommentBean>();

    public MyCommentListLoader(Context context) {
        this.context = context;
    }

    public void loadComments(boolean loadMore, int pageType, CommentListListener listener) {
        loadCommentsWithSize(loadMore, pageType, pageSize, listener);
    }

    private void loadCommentsWithSize(boolean loadMore, int pageType, int pageSize, CommentListListener listener) {
        if (listener != null) {
            if (loading) {
                // 3: a request is still running
                listener.onError(3);

                return;
            }

            loading = true;
            this.pageSize = pageSize;

            // A load-more with nothing loaded yet falls back to the first page. Example: with
            // pages 1 and 2 held, loadMore true requests page 3; loadMore false requests page 1
            // with endId "0".
            if (comments.isEmpty() || !loadMore) {
                endId = "0";
                requestPage = 1;
            } else {
                requestPage = currentPage + 1;
            }

            HttpClient httpClient = NetworkManager.createDefaultClient();

            httpClient.setHeader("a", "myReplyList");
            httpClient.setHeader("endId", String.valueOf(endId));
            httpClient.setHeader("page", String.valueOf(requestPage));
            httpClient.setHeader("pageSize", String.valueOf(this.pageSize));
            httpClient.setHeader("type", String.valueOf(pageType));
            httpClient.requestAs("http://api.forum.example/user.php", HttpMethod.POST, MyCommentJsonBean.class,
                    new MyCommentCallback(this, listener));
        }
    }

    void notifyError(int errorCode, CommentListListener listener) {
        loading = false;
        listener.onError(errorCode);
    }

    void handleResponse(MyCommentJsonBean json, CommentListListener listener) {
        loading = false;

        if (json.getStatus() == 0) {
            ArrayList<MyCommentBean> resultComments = new ArrayList<MyCommentBean>();
            resultComments.addAll(json.getData().getMsgArray());

            // A first-page response replaces everything held, even if it is empty.
            if (requestPage == 1) {
                comments.clear();
            }
            if (resultComments == null || resultComments.isEmpty()) {
                hasMore = false;
            } else {
                endId = json.getData().getEndId();
                currentPage = requestPage;

                // A short page ends paging: with pageSize 20, a batch of 20 sets hasMore true
                // while 7 sets it false. An empty batch leaves currentPage and endId as they were.
                if (resultComments.size() < pageSize) {
                    hasMore = false;
                } else {
                    hasMore = true;
                }

                comments.addAll(resultComments);
            }

            listener.onSuccess(comments, resultComments);
        } else {
            // Any non-zero status is reported as error code 1.
            int errorCode = 1;
            notifyError(errorCode, listener);
        }

    }

    public boolean hasMore() {
        return hasMore;
    }

    public interface CommentListListener {

        void onSuccess(ArrayList<MyCommentBean> allComments, ArrayList<MyCommentBean> resultComments);

        void onError(int errorCode);
    }
}
