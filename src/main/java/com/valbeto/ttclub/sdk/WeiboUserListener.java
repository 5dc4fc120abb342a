/*
 * Turns the Weibo profile response into a SocialUser and reports it to WeiboShare, or reports that
 * the login failed.
 */
package com.valbeto.ttclub.sdk;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.valbeto.ttclub.account.session.SocialPlatform;
import com.valbeto.ttclub.util.StringUtils;

class WeiboUserListener implements RequestListener {

    final WeiboShare host;
    final Oauth2AccessToken token;

    WeiboUserListener(WeiboShare host, Oauth2AccessToken token) {
        this.host = host;
        this.token = token;
    }

    @Override
    public void onComplete(String response) {
        // An empty body, or a null from WeiboUserInfo.parse, ends in notifyLoginFailed.
        if (StringUtils.isEmpty(response)) {
            host.notifyLoginFailed();
        } else {
            WeiboUserInfo userInfo = WeiboUserInfo.parse(response);
            if (userInfo == null) {
                host.notifyLoginFailed();
            } else {
                // Uid and token come from the OAuth token; nickname, gender and avatar come from
                // the parsed profile.
                SocialUser socialUser = new SocialUser();
                socialUser.uid = token.getUid();
                socialUser.token = token.getToken();
                socialUser.nickname = userInfo.nickname;
                socialUser.gender = userInfo.gender;
                socialUser.platform = SocialPlatform.SINA;
                socialUser.avatarUrl = userInfo.avatarUrl;

                host.notifyLoginSuccess(socialUser);
            }
        }
    }

    /**
     * Failure is reported to the host before the stack trace is printed.
     */
    @Override
    public void onWeiboException(WeiboException e) {
        host.notifyLoginFailed();
        e.printStackTrace();
    }
}
