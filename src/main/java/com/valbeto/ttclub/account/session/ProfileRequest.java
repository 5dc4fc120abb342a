/*
 * Sends profile changes and a new avatar as user.php actions, each request carrying the common
 * parameters; the caller's callback gets the server's reply.
 */
package com.valbeto.ttclub.account.session;

import android.content.Context;

import com.valbeto.ttclub.network.HttpClient;
import com.valbeto.ttclub.network.HttpMethod;
import com.valbeto.ttclub.network.ResultCallback;

import java.io.File;
import java.util.Map;

/**
 * Saves the signed-in user's profile fields and avatar.
 */
public class ProfileRequest {

    public ProfileRequest(Context context) {
    }

    public void updateProfile(Map<String, String> values, ResultCallback callback) {
        HttpClient client = AccountManager.newRequest("updateProfile");
        // Each map entry goes as its own parameter, the key as its name.
        for (Map.Entry<String, String> entry : values.entrySet()) {
            client.setHeader(entry.getKey(), entry.getValue());
        }
        client.request(AccountManager.USER_URL, HttpMethod.POST, callback);
    }

    public void uploadAvatar(String path, ResultCallback callback) {
        HttpClient client = AccountManager.newRequest("uploadAvatar");
        // The avatar image goes as the file field file0.
        client.uploadField("file0", new File(path), null);
        client.request(AccountManager.USER_URL, HttpMethod.POST, callback);
    }
}
