package com.valbeto.ttclub.account.session;

import com.valbeto.ttclub.network.HttpClient;
import com.valbeto.ttclub.network.HttpMethod;

import org.json.JSONObject;

/**
 * Asks the server to text a verification code to a phone; a refusal shows the server's message.
 */
public class SmsCodeRequest {

    public void send(String phone) {
        HttpClient client = AccountManager.newRequest("smsCode");
        client.setHeader("phone", phone);
        client.request(AccountManager.USER_URL, HttpMethod.POST, new AccountCallback() {
            @Override
            void onData(JSONObject data) {
            }
        });
    }
}
