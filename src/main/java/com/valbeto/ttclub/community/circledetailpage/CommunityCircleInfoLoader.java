/*
 * Fetches one circle's info with a POST and reports it through CircleInfoCallback, one request at
 * a time. The requesting flag is set when a request starts and cleared by handleResponse or
 * notifyFailure, which the request callback calls. A call made while the flag is set fails at once
 * with code 3.
 */
package com.valbeto.ttclub.community.circledetailpage;

import android.content.Context;

import com.valbeto.ttclub.bean.community.CommunityCircleBean;
import com.valbeto.ttclub.bean.community.CommunityCirlceInfoJsonBean;
import com.valbeto.ttclub.network.HttpClient;
import com.valbeto.ttclub.network.HttpMethod;
import com.valbeto.ttclub.network.NetworkManager;

public class CommunityCircleInfoLoader {

    private Context context;
    private boolean requesting = false;
    private HttpClient request;
    private int circleId;

    public CommunityCircleInfoLoader(Context context) {
        this.context = context;
    }

    /**
     * 加载圈子详细信息
     */
    public void loadCircleInfo(int circleId, CircleInfoCallback listener) {
        // The id is kept in a field because requestCircleInfo reads it when it sets the request
        // headers.
        this.circleId = circleId;
        requestCircleInfo(listener);
    }

    private void requestCircleInfo(CircleInfoCallback c) {
        // With no callback nothing is sent, since the result would have nowhere to go.
        if (c == null) {
            return;
        }

        if (requesting) {
            c.onLoadFailed(3);
        } else {
            requesting = true;
            request = NetworkManager.createDefaultClient();
            request.setHeader("a", "circleInfo");
            request.setHeader("circleId", String.valueOf(circleId));
            request.requestAs("http://api.service.example/bbs.php", HttpMethod.POST, CommunityCirlceInfoJsonBean.class, new CircleInfoRequestCallback(this, c));
        }
    }

    final void notifyFailure(int errorCode, CircleInfoCallback c) {
        requesting = false;
        c.onLoadFailed(errorCode);
    }

    void handleResponse(CommunityCirlceInfoJsonBean cb, CircleInfoCallback c) {
        requesting = false;

        // Status 0 means success; any other status is reported as code 1 through notifyFailure.
        if (cb.getStatus() == 0) {
            c.onLoadSuccess(cb.getData());
        } else {
            notifyFailure(1, c);
        }
    }

    public interface CircleInfoCallback {
        void onLoadFailed(int errorCode);

        void onLoadSuccess(CommunityCircleBean com);
    }

}
