package com.valbeto.ttclub.account.session;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.network.ErrorCodeHandler;
import com.valbeto.ttclub.util.StringUtils;
import com.valbeto.ttclub.util.ToastUtils;

import org.json.JSONObject;

/**
 * Reply of a user.php action. Success hands on the reply's data object; an expired or banned
 * session is handled by ErrorCodeHandler, and any other refusal shows the server's message.
 */
abstract class AccountCallback extends ErrorCodeHandler {

    abstract void onData(JSONObject data);

    @Override
    public <T> void onSuccess(T result, String raw) {
        JSONObject data = null;
        try {
            data = new JSONObject(raw).optJSONObject("data");
        } catch (Exception e) {
            e.printStackTrace();
        }
        onData(data == null ? new JSONObject() : data);
    }

    @Override
    public void onError(String raw, int status) {
        super.onError(raw, status);
        if (status == 104 || status == 405 || status == 106 || status == 109) {
            return;
        }
        String msg = null;
        try {
            msg = new JSONObject(raw).optString("msg");
        } catch (Exception e) {
            // not a server reply: the network failed
        }
        if (StringUtils.isEmpty(msg)) {
            ToastUtils.showToast(R.string.account_network_error);
        } else {
            ToastUtils.showToast(msg);
        }
    }
}
