/*
 * Plain holder for a social-login profile, filled in by a platform's user-info listener.
 */
package com.valbeto.ttclub.sdk;

import com.valbeto.ttclub.account.session.SocialPlatform;

public class SocialUser {

    public String uid;
    public String token;
    public String nickname;
    public String gender;
    public String avatarUrl;
    public SocialPlatform platform;
}
