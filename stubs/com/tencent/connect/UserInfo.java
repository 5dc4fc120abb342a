// Stand-in for the QQ open SDK (com.tencent.connect.UserInfo), which cannot be had. QQ's servers are
// not rebuilt: for a token that holds an access token it answers the approving user's profile
// (nickname, avatar, gender), otherwise an error, on the main thread.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (token == null || token.getAccessToken() == null) {
                    listener.onError(new UiError());
                    return;
                }
                JSONObject profile = new JSONObject();
                try {
                    profile.put("ret", 0);
                    profile.put("nickname", "QQ" + token.getOpenId().substring(0, 6));
                    profile.put("gender", "男");
                    profile.put("figureurl_qq_2", "");
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                listener.onComplete(profile);
            }
        });
    }
}
