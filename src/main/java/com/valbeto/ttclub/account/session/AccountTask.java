/*
 * Resets a password through user.php's resetPassword action. The subclass's onSuccess runs only
 * when the server accepts. On a refusal, AccountCallback handles an expired or banned session or
 * shows the server's message.
 */
package com.valbeto.ttclub.account.session;

import android.content.Context;

import com.valbeto.ttclub.network.HttpClient;
import com.valbeto.ttclub.network.HttpMethod;

import org.json.JSONObject;

/**
 * Resets a forgotten password with the SMS code sent to the account's phone.
 */
public abstract class AccountTask {

    public AccountTask(Context context) {
    }

    public abstract void onSuccess();

    public void execute(String phone, String code, String password) {
        HttpClient client = AccountManager.newRequest("resetPassword");
        client.setHeader("phone", phone);
        client.setHeader("code", code);
        client.setHeader("password", password);
        // The reply's data object is ignored: success alone is enough to call onSuccess.
        client.request(AccountManager.USER_URL, HttpMethod.POST, new AccountCallback() {
            @Override
            void onData(JSONObject data) {
                AccountTask.this.onSuccess();
            }
        });
    }
}
