package com.valbeto.ttclub.account.session;

import android.content.Context;

import com.valbeto.ttclub.network.HttpClient;
import com.valbeto.ttclub.network.HttpMethod;

import org.json.JSONObject;

/**
 * Registers a phone account, proved by the SMS code sent to the phone.
 */
public abstract class RegisterCallback {

    public RegisterCallback(Context context) {
    }

    public abstract void onRegisterSuccess();

    public void register(String phone, String password, String nickname, String code) {
        HttpClient client = AccountManager.newRequest("register");
        client.setHeader("phone", phone);
        client.setHeader("password", password);
        client.setHeader("nickname", nickname);
        client.setHeader("code", code);
        client.request(AccountManager.USER_URL, HttpMethod.POST, new AccountCallback() {
            @Override
            void onData(JSONObject data) {
                onRegisterSuccess();
            }
        });
    }
}
