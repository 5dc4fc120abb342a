/*
 * Saves the uid, token and expiry of a Weibo access token in one private preferences file and
 * rebuilds a token from it later. Each save overwrites all three keys.
 */
package com.valbeto.ttclub.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo token of the last sign-in, so a later share can send it.
 */
class TokenStore {

    private static final String PREFS_NAME = "weibo_token";

    static void saveToken(Context context, Oauth2AccessToken token) {
        // A null context or token returns without writing anything.
        if (context == null || token == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("uid", token.getUid());
        editor.putString("access_token", token.getToken());
        editor.putLong("expires_in", token.getExpiresTime());
        // commit writes synchronously before returning.
        editor.commit();
    }

    /**
     * Returns null when no token was saved.
     */
    static Oauth2AccessToken getToken(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Only the access_token key decides whether a token exists; a missing uid or expiry falls
        // back to its default.
        if (!prefs.contains("access_token")) {
            return null;
        }
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setUid(prefs.getString("uid", ""));
        token.setToken(prefs.getString("access_token", ""));
        token.setExpiresTime(prefs.getLong("expires_in", 0));
        return token;
    }
}
