/*
 * Makes POST requests to one user endpoint, where an "a" header names the action. peepRule answers
 * a rule bean to a plain result callback. peepData sends the four filter values and parses the
 * answer through PeepDataCallback, which gets both this request object and the caller's
 * PeepCallback.
 */
package com.valbeto.ttclub.record.request;

import com.valbeto.ttclub.bean.record.RecordPeepRuleBean;
import com.valbeto.ttclub.bean.record.data.RecordPeepData;
import com.valbeto.ttclub.bean.record.data.RecordPeepDataJsonBean;
import com.valbeto.ttclub.network.HttpClient;
import com.valbeto.ttclub.network.HttpMethod;
import com.valbeto.ttclub.network.NetworkManager;
import com.valbeto.ttclub.network.ResultCallback;
import com.valbeto.ttclub.record.peep.PeepFilterState;

/**
 * The record requests of user.php: the peep rule and the peep statistics, and the client for the
 * record window's own actions.
 */
public class PeepRequest {

    public static final String USER_URL = "http://api.service.example/user.php";

    public interface PeepCallback {
        void onSuccess(RecordPeepData data);

        void onError(int code);
    }

    /**
     * Each call creates a fresh default client, so headers never carry over from one request to
     * the next.
     */
    public static HttpClient newRequest(String action) {
        HttpClient client = NetworkManager.createDefaultClient();
        client.setHeader("a", action);
        return client;
    }

    /**
     * The rule answers a RecordPeepRuleBean.
     */
    public void sendRequest(ResultCallback callback) {
        newRequest("peepRule").requestAs(USER_URL, HttpMethod.POST, RecordPeepRuleBean.class, callback);
    }

    public void request(PeepFilterState filter, PeepCallback callback) {
        HttpClient client = newRequest("peepData");
        // The filters travel as headers, not as a body, each one turned into a string; for
        // example, showMe 1 is sent as "1".
        client.setHeader("sex", String.valueOf(filter.sex));
        client.setHeader("marriage", String.valueOf(filter.marriage));
        client.setHeader("timeType", String.valueOf(filter.timeType));
        client.setHeader("showMe", String.valueOf(filter.showMe));
        client.requestAs(USER_URL, HttpMethod.POST, RecordPeepDataJsonBean.class, new PeepDataCallback(this, callback));
    }
}
