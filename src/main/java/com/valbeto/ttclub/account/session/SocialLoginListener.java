package com.valbeto.ttclub.account.session;

import com.valbeto.ttclub.network.HttpClient;
import com.valbeto.ttclub.network.HttpMethod;
import com.valbeto.ttclub.sdk.SocialUser;

import java.util.Locale;

/**
 * Hands a social account the platform has authorised to the server's thirdLogin.
 */
class SocialLoginListener {

    void onLoginSuccess(SocialPlatform platform, SocialUser user) {
        HttpClient client = AccountManager.newRequest("thirdLogin");
        client.setHeader("platform", platform.name().toLowerCase(Locale.US));
        client.setHeader("openId", user.uid);
        client.setHeader("accessToken", user.token);
        client.setHeader("nickname", user.nickname);
        client.setHeader("gender", user.gender);
        client.setHeader("avatarUrl", user.avatarUrl);
        client.request(AccountManager.USER_URL, HttpMethod.POST, new LoginCallback(true));
    }
}
