/*
 * Receives the outcome of a social login: a user on success, or a failure for a platform.
 */
package com.valbeto.ttclub.sdk;

import com.valbeto.ttclub.account.session.SocialPlatform;

public interface LoginListener {

    void onSuccess(SocialPlatform platform, SocialUser socialUser);
    
    void onFailure(SocialPlatform platform);
}
