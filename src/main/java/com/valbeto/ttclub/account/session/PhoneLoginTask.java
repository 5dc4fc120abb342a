package com.valbeto.ttclub.account.session;

import android.content.Context;

import com.valbeto.ttclub.network.HttpClient;
import com.valbeto.ttclub.network.HttpMethod;

/**
 * Binds a phone, proved by its SMS code, to the signed-in account; the account comes back as a
 * sign-in, now with its phone.
 */
public class PhoneLoginTask {

    public PhoneLoginTask(Context context) {
    }

    public void execute(String phone, String code) {
        HttpClient client = AccountManager.newRequest("bindPhone");
        client.setHeader("phone", phone);
        client.setHeader("code", code);
        client.request(AccountManager.USER_URL, HttpMethod.POST, new LoginCallback(false));
    }
}
