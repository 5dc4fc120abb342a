/*
 * Sends follow and unfollow requests for one user id as POSTs carrying the action and id in
 * headers, and lets only one request run at a time through the requesting flag. ResultCallback is
 * given this manager and the caller's callback; handleResult clears the flag and reports status 0
 * as success and any other status as an error.
 */
package com.valbeto.ttclub.community.userinfopage;

import android.content.Context;

import com.valbeto.ttclub.bean.BaseBean;
import com.valbeto.ttclub.network.HttpClient;
import com.valbeto.ttclub.network.HttpMethod;
import com.valbeto.ttclub.network.NetworkManager;

public class FollowManager {
    private Context context;
    private int followId;
    /**
     * True from sending a request until handleResult or reportError runs; while set, new requests
     * fail at once with code 3 and send nothing.
     */
    private boolean requesting;

    public interface FollowCallback {
        void onError(int i);

        void onSuccess();
    }

    public FollowManager(Context context, int followId) {
        this.context = context;
        this.followId = followId;
    }

    public void follow(FollowCallback callback) {
        sendFollowRequest(1, callback);
    }

    public void unfollow(FollowCallback callback) {
        sendFollowRequest(0, callback);
    }

    // action: 1 follows, 0 unfollows
    private void sendFollowRequest(int action, FollowCallback callback) {
        // With a null callback nothing is sent and the flag stays unchanged.
        if (callback != null) {
            // a request is already running
            if (this.requesting) {
                callback.onError(3);
                return;
            }
            this.requesting = true;
            HttpClient client = NetworkManager.createDefaultClient();
            client.setHeader("a", "urf");
            client.setHeader("followId", String.valueOf(this.followId));
            client.setHeader("ornot", String.valueOf(action));
            client.requestAs("http://api.service.example/user.php", HttpMethod.POST, BaseBean.class, new ResultCallback(this, callback));
        }
    }

    void reportError(int errorCode, FollowCallback callback) {
        callback.onError(errorCode);
        this.requesting = false;
    }

    public void handleResult(BaseBean result, FollowCallback callback) {
        this.requesting = false;
        if (result.getStatus() == 0) {
            callback.onSuccess();
        } else {
            reportError(result.getStatus(), callback);
        }
    }
}
