/*
 * Wraps the Tencent QQ SDK for login and for sharing to QQ and Qzone. init must run first to
 * create the Tencent instance. login stores the caller's listener and passes QqLoginListener to
 * the SDK; that listener saves the token and calls fetchUserInfo, whose QqUserInfoListener parses
 * the profile and ends in notifyLoginSuccess or notifyLoginFailed. The host activity must forward
 * its results to onActivityResult so the SDK can reach these listeners. The share methods build an
 * SDK parameter Bundle from the share intent and fill in a default title, link and summary where
 * the intent has none.
 */
package com.valbeto.ttclub.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.account.session.SocialPlatform;
import com.valbeto.ttclub.share.ShareBuilder;
import com.valbeto.ttclub.share.ShareManager;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.StringUtils;
import com.valbeto.ttclub.util.ToastUtils;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

import org.json.JSONObject;

public class QqShare extends ShareBase {

    private static final String APPLICATION_ID = "YOUR_QQ_APP_ID";
    private Activity activity;
    private LoginListener loginCallback;
    /**
     * Package-private so QqLoginListener can read the token held by the SDK.
     */
    Tencent tencent;

    /**
     * Each listener is created once per instance and reused for every login or share and for the
     * forwarded activity results.
     */
    private IUiListener loginListener = new QqLoginListener(this);
    private IUiListener shareListener = new QqShareListener(this);

    public void init(Activity activity) {
        this.activity = activity;
        tencent = Tencent.createInstance(APPLICATION_ID, activity);

    }

    final void saveAccessToken(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            // optString returns "" for absent keys. The token is applied only when both the access
            // token and openid are non-empty; expires_in may be empty.
            String token = json.optString("access_token");
            String expiresIn = json.optString("expires_in");
            String openId = json.optString("openid");
            if (StringUtils.isNotEmpty(token) && StringUtils.isNotEmpty(openId)) {
                tencent.setAccessToken(token, expiresIn);
                tencent.setOpenId(openId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void login(LoginListener listener) {
        // Without init, the listener still gets exactly one failure callback and is then cleared.
        if (activity == null) {
            loginCallback = listener;
            notifyLoginFailed();
            return;
        }
        // If SSO is unsupported, a tip is shown and the method returns without calling the
        // listener or storing it.
        if (!tencent.isSupportSSOLogin(activity)) {
            showVersionLowTip();
            return;
        }
        loginCallback = listener;
        tencent.login(activity, "all", loginListener);
    }

    void fetchUserInfo(QQToken token) {
        UserInfo userInfo = new UserInfo(activity, token);
        userInfo.getUserInfo(new QqUserInfoListener(this, token));
    }

    /**
     * Reads nickname, the figureurl_qq_2 avatar and gender, with absent keys becoming "".
     * Unparseable input returns null, which QqUserInfoListener reports as a login failure.
     */
    final SocialUser parseUserInfo(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            SocialUser account = new SocialUser();
            account.nickname = json.optString("nickname");
            account.avatarUrl = json.optString("figureurl_qq_2");
            account.gender = json.optString("gender");
            return account;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The callback is cleared after notifying, so each login reports at most once and later SDK
     * callbacks find nothing to call.
     */
    final void notifyLoginFailed() {
        if (loginCallback != null)
            loginCallback.onFailure(SocialPlatform.QQ);
        loginCallback = null;
    }

    void notifyLoginSuccess(SocialUser account) {
        if (loginCallback != null) {
            loginCallback.onSuccess(SocialPlatform.QQ, account);
        }
        loginCallback = null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // login request codes go to the login listener, share request codes to the share listener
        if (requestCode == 11101 || requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, intent, loginListener);
        } else if (requestCode == 10103
                || requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, intent, shareListener);
        }
    }

    public void shareToQq(Intent intent) {
        // tencent is null until init runs.
        if (tencent == null) {
            ToastUtils.showToast(R.string.share_error);
            return;
        }
        Intent wrapper = ShareBuilder.getShareIntent(intent);
        String text = ShareBuilder.getContent(wrapper);
        String imagePath = ShareBuilder.getImageUrl(wrapper);
        String title = ShareBuilder.getTitle(wrapper);
        String targetUrl = ShareBuilder.getTargetUrl(wrapper);

        // Only share type 2 with a non-empty path counts as an image share.
        boolean hasImage = ShareBuilder.getShareType(wrapper) == 2
                && StringUtils.isNotEmpty(imagePath);

        Bundle params = new Bundle();
        // 5: share a local image only, 1: default image-and-text share
        int reqType = (hasImage && !imagePath.startsWith("http://")
                && !imagePath.startsWith("https://")) ? 5 : 1;
        if (StringUtils.isEmpty(imagePath)) {
            imagePath = ShareManager.getInstance().getImagePath();
        }
        if (reqType == 5) {
            params.putString("imageLocalUrl", imagePath);
        } else  {
            targetUrl = StringUtils.isEmpty(targetUrl) ? "http://www.app-home.example" : targetUrl;
            params.putString("imageUrl", imagePath);
            title = StringUtils.isEmpty(title) ? ShareManager.getInstance().getDefaultTitle()
                    : title;
            // The summary falls back to the title, which itself may already be the default title.
            text = StringUtils.isEmpty(text) ? title : text;
            params.putString("title", title);
            params.putString("targetUrl", targetUrl);
            params.putString("summary", text);
        }

        params.putString("appName", ResourceUtils.getString2(R.string.app_name));
        params.putInt("req_type", reqType);

        params.putInt("cflag", 0);
        tencent.shareToQQ(activity, params, shareListener);
    }

    public void shareToQzone(Intent intent) {
        if (tencent == null) {
            ToastUtils.showToast(R.string.share_error);
            return;
        }

        // Qzone gets at most one image here, which sets the list capacity.
        final int SHARE_TO_QZONE_IMAGE_LIMIT_COUNT = 1;

        Intent wrapper = ShareBuilder.getShareIntent(intent);
        String text = ShareBuilder.getContent(wrapper);
        String imagePath = ShareBuilder.getImageUrl(wrapper);
        String title = ShareBuilder.getTitle(wrapper);
        String targetUrl = ShareBuilder.getTargetUrl(wrapper);

        boolean hasImage = ShareBuilder.getShareType(wrapper) == 2
                && StringUtils.isNotEmpty(imagePath);

        // image-and-text share
        int reqType = 1;
        Bundle params = new Bundle();
        targetUrl = StringUtils.isEmpty(targetUrl) ? "http://www.app-home.example" : targetUrl;
        title = StringUtils.isEmpty(title) ? ShareManager.getInstance().getDefaultTitle() : title;
        text = StringUtils.isEmpty(text) ? title : text;
        params.putString("title", title);
        params.putString("targetUrl", targetUrl);
        params.putString("summary", text);
        // The image goes as a one-element list under "imageUrl". Unlike shareToQq, no default
        // image is filled in, so an empty path sends no image.
        if (StringUtils.isNotEmpty(imagePath)){
            ArrayList<String> imageUrls = new ArrayList<>(SHARE_TO_QZONE_IMAGE_LIMIT_COUNT);
            imageUrls.add(imagePath);
            params.putStringArrayList("imageUrl", imageUrls);
        }

        params.putString("appName",
                ResourceUtils.getString2(R.string.app_name));
        params.putInt("req_type", reqType);

        tencent.shareToQzone(activity, params, shareListener);
    }

}
