/*
 * Hands a user-info load result to the page: an error code goes to handleUserInfoError and the
 * loaded CommunityUserInfo goes to onUserInfoLoaded.
 */
package com.valbeto.ttclub.community.userinfopage;

import com.valbeto.ttclub.bean.community.CommunityUserInfo;

class UserInfoCallback implements TrendsLoader.TrendsCallback {
    final UserInfoPage page;

    UserInfoCallback(UserInfoPage page) {
        this.page = page;
    }

    @Override
    public void onFailure(int errorCode) {
        this.page.handleUserInfoError(errorCode);
    }

    @Override
    public void onSuccess(CommunityUserInfo data) {
        this.page.onUserInfoLoaded(data);
    }
}
