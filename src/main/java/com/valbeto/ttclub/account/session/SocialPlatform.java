package com.valbeto.ttclub.account.session;

/**
 * The social accounts a user can sign in with.
 */
public enum SocialPlatform {
    QQ, WECHAT, SINA
}
