/*
 * Passes the social SDK's login result back to AccountManager. A successful platform login is
 * forwarded with the platform and user to the manager's listener. A failure only shows the
 * third-party login error toast and reports nothing further.
 */
package com.valbeto.ttclub.account.session;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.sdk.LoginListener;
import com.valbeto.ttclub.sdk.SocialUser;
import com.valbeto.ttclub.util.ToastUtils;

class ThirdPartyLoginListener implements LoginListener {
    final AccountManager manager;

    ThirdPartyLoginListener(AccountManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(SocialPlatform platform, SocialUser user) {
        manager.listener.onLoginSuccess(platform, user);
    }

    @Override
    public void onFailure(SocialPlatform platform) {
        ToastUtils.showToast(R.string.account_login_third_party_error);
    }
}
