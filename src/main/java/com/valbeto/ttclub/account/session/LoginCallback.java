package com.valbeto.ttclub.account.session;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Reply of a sign-in (login, thirdLogin, bindPhone): the user with its token.
 */
class LoginCallback extends AccountCallback {

    final boolean askPhone;

    LoginCallback(boolean askPhone) {
        this.askPhone = askPhone;
    }

    @Override
    void onData(JSONObject data) {
        UserInfo2 user = new Gson().fromJson(data.toString(), UserInfo2.class);
        AccountManager.getInstance().onLogin(user, data.optString("token"), askPhone);
    }
}
