package com.valbeto.ttclub.account.session;

import com.valbeto.ttclub.network.HttpClient;
import com.valbeto.ttclub.network.HttpMethod;

/**
 * Follows ("1") or unfollows ("0") a user from the follows and fans lists (user.php urf); the
 * lists mark their rows themselves.
 */
public class FollowHelper {

    public void setFollow(String userId, String follow) {
        HttpClient client = AccountManager.newRequest("urf");
        client.setHeader("followId", userId);
        client.setHeader("ornot", follow);
        client.request(AccountManager.USER_URL, HttpMethod.POST, null);
    }
}
