// Stand-in for the Weibo SDK's single sign-on (com.sina.weibo.sdk.auth.sso.SsoHandler), which
// cannot be had. Weibo's sign-in service is not rebuilt: authorize answers as a Weibo user who
// approves the request would, with the user's uid (stable for one app key), an access token and
// its lifetime, on the main thread.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.UUID;

public class SsoHandler {

    private final AuthInfo authInfo;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.authInfo = authInfo;
    }

    public void authorize(final WeiboAuthListener listener) {
        final Bundle values = new Bundle();
        long uid = 1000000000L + Math.abs(("weibo:" + authInfo.getAppKey()).hashCode() % 1000000000L);
        values.putString("uid", String.valueOf(uid));
        values.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
        values.putString("expires_in", "157679999");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(values);
            }
        });
    }

    /** authorize answers at once, so no result ever comes back through an activity. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
