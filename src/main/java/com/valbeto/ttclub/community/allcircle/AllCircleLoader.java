/*
 * Fetches the full circle list from the forum API and reports the result through a LoaderCallback.
 * A request is sent as a POST with header a=allCircleList. AllCircleResponseCallback parses the
 * response into CommunityAllCircleBean and calls back into handleSuccess or handleError. The
 * loading flag lets only one request run at a time.
 */
package com.valbeto.ttclub.community.allcircle;

import android.content.Context;

import com.valbeto.ttclub.bean.community.CommunityAllCircleBean;
import com.valbeto.ttclub.bean.community.CommunityCircleBean;
import com.valbeto.ttclub.network.HttpClient;
import com.valbeto.ttclub.network.HttpMethod;
import com.valbeto.ttclub.network.NetworkManager;

import java.util.ArrayList;
import java.util.List;

public class AllCircleLoader {

    /**
     * Set before sending and cleared in both handleSuccess and handleError. While set, new load
     * calls fail at once with code 3.
     */
    private boolean loading = false;

    /**
     * Accumulates across loads and is passed by reference to the callback.
     */
    private List<CommunityCircleBean> circles = new ArrayList<CommunityCircleBean>();
    private Context context;
    private HttpClient request;

    public AllCircleLoader(Context context) {
        this.context = context;
    }

    public void load(LoaderCallback callback) {
        requestCircles(callback);
    }

    private void requestCircles(final LoaderCallback callback) {
        // With no callback nothing is sent and the loading flag is left as is.
        if (callback == null) {
            return;
        }

        if (loading) {
            // 3: a request is already running
            callback.onLoadFailed(3);
        } else {
            loading = true;
            // A new client per request. The "a" header names the API action.
            request = NetworkManager.createDefaultClient();
            request.setHeader("a", "allCircleList");
            request.requestAs("http://api.forum.example/bbs.php", HttpMethod.POST,
                    CommunityAllCircleBean.class, new AllCircleResponseCallback(this, callback));
        }
    }

    void handleSuccess(CommunityAllCircleBean data, LoaderCallback callback) {
        loading = false;
        // Appends rather than replaces: after two successful loads the callback receives circles
        // from both responses in one list.
        circles.addAll(data.getData().getCircles());
        callback.onLoadSucceeded(circles);
    }

    void handleError(int errorCode, LoaderCallback callback) {
        loading = false;
        callback.onLoadFailed(errorCode);
    }

    /**
     * Failure codes include 3 from this class, plus whatever codes the network layer passes to
     * onError.
     */
    public static interface LoaderCallback {
        void onLoadFailed(int error);

        void onLoadSucceeded(List<CommunityCircleBean> circles);
    }
}
