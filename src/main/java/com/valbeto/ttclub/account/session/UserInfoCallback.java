package com.valbeto.ttclub.account.session;

import com.google.gson.Gson;
import com.valbeto.ttclub.framework.Constants.EventType;
import com.valbeto.ttclub.framework.Event;
import com.valbeto.ttclub.framework.EventBus;

import org.json.JSONObject;

/**
 * Reply of userInfo. For the start's auto-login, LOGIN_READY follows whatever the reply.
 */
class UserInfoCallback extends AccountCallback {

    final boolean postReady;

    UserInfoCallback(boolean postReady) {
        this.postReady = postReady;
    }

    @Override
    void onData(JSONObject data) {
        AccountManager manager = AccountManager.getInstance();
        if (manager.isLoggedIn()) {
            manager.saveUser(new Gson().fromJson(data.toString(), UserInfo2.class));
            EventBus.getInstance().post(Event.create(EventType.ACCOUNT_INFO_CHANGED));
        }
        ready();
    }

    @Override
    public void onError(String raw, int status) {
        super.onError(raw, status);
        ready();
    }

    private void ready() {
        if (postReady) {
            EventBus.getInstance().post(Event.create(EventType.LOGIN_READY));
        }
    }
}
