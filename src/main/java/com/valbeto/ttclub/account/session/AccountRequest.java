/*
 * Sends a nickname or password change for the signed-in account as a user.php POST. Each request
 * is built by AccountManager.newRequest, so the session's token and user id go along as common
 * parameters. The caller's callback gets the reply as it comes, with nothing checked or stored
 * here.
 */
package com.valbeto.ttclub.account.session;

import android.content.Context;

import com.valbeto.ttclub.network.HttpClient;
import com.valbeto.ttclub.network.HttpMethod;
import com.valbeto.ttclub.network.ResultCallback;

/**
 * Changes the signed-in account's nickname or password.
 */
public class AccountRequest {

    public AccountRequest(Context context) {
    }

    public void changeNickname(String nickname, ResultCallback callback) {
        // newRequest has already put the action name in field "a"; only the new nickname is added.
        HttpClient client = AccountManager.newRequest("changeNickname");
        client.setHeader("nickname", nickname);
        client.request(AccountManager.USER_URL, HttpMethod.POST, callback);
    }

    public void changePassword(String oldPassword, String newPassword, ResultCallback callback) {
        HttpClient client = AccountManager.newRequest("changePassword");
        client.setHeader("oldPassword", oldPassword);
        client.setHeader("newPassword", newPassword);
        client.request(AccountManager.USER_URL, HttpMethod.POST, callback);
    }
}
