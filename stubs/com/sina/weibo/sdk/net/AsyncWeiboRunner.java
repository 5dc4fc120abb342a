// Stand-in for the Weibo SDK's open API runner (com.sina.weibo.sdk.net.AsyncWeiboRunner), which
// cannot be had. Weibo's servers are not rebuilt: a users/show call that carries an access token
// and a uid is answered with that signed-in user's profile (id, screen_name, gender, avatar);
// anything else fails with a WeiboException. Answers come on the main thread.
package com.sina.weibo.sdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sina.weibo.sdk.exception.WeiboException;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncWeiboRunner {

    public AsyncWeiboRunner(Context context) {
    }

    public void requestAsync(final String url, final WeiboParameters params, String httpMethod,
                             final RequestListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String uid = params.get("uid");
                if (!url.endsWith("/users/show.json") || TextUtils.isEmpty(params.get("access_token"))
                        || TextUtils.isEmpty(uid)) {
                    listener.onWeiboException(new WeiboException("21301: auth faild"));
                    return;
                }
                JSONObject user = new JSONObject();
                try {
                    user.put("id", Long.parseLong(uid));
                    user.put("screen_name", "Weibo" + uid.substring(uid.length() - 4));
                    user.put("gender", "f");
                    user.put("avatar_large", "");
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                listener.onComplete(user.toString());
            }
        });
    }
}
