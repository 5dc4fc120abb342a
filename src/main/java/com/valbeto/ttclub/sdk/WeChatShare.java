/*
 * Runs WeChat login and sharing through the WeChat SDK. Login sends an auth request with a random
 * state and checks that state and the result code in onAuthResponse. It then trades the returned
 * code for an access token over HTTP and fetches the profile. WeChatTokenListener and
 * WeChatUserListener bring each HTTP result back here, ending in notifySuccess or notifyFailure.
 * The pending listener and expected state live in fields, so a new login replaces the previous
 * one's. Sharing builds a webpage, image or text message from a share intent and reports the
 * result with a toast.
 */
package com.valbeto.ttclub.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.account.session.SocialPlatform;
import com.valbeto.ttclub.config.AppConfig;
import com.valbeto.ttclub.image.ImageLoader;
import com.valbeto.ttclub.network.HttpClient;
import com.valbeto.ttclub.network.HttpMethod;
import com.valbeto.ttclub.network.NetworkManager;
import com.valbeto.ttclub.share.ShareBuilder;
import com.valbeto.ttclub.util.StringUtils;
import com.valbeto.ttclub.util.ToastUtils;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatShare extends ShareBase {

    private Context context;
    private IWXAPI wxApi;
    /**
     * Listener of the pending login. It is package-private so WeChatUserListener can read it, and
     * it is cleared once notifyFailure or notifySuccess reports.
     */
    LoginListener callback;
    private final SecureRandom stateRandom = new SecureRandom();
    /**
     * State expected back in the auth response; null when no auth request is waiting.
     */
    private String authState;

    /**
     * Must run before login or share. Without it wxApi stays null, login reports failure and
     * sharing shows an error toast.
     */
    public void attach(Activity activity) {
        context = activity;
        wxApi = WXAPIFactory.createWXAPI(activity, null);
        wxApi.registerApp(AppConfig.WECHAT_APP_ID);
    }

    public IWXAPI getApi() {
        return wxApi;
    }

    /**
     * The state is stored before the availability checks, so it is set even when no request is
     * sent. If WeChat is not installed, only a tip is shown and the listener is never called.
     */
    public void login(LoginListener listener) {
        callback = listener;

        SendAuth.Req request = new SendAuth.Req();
        request.scope = "snsapi_userinfo";
        request.state = buildState();
        authState = request.state;
        if (wxApi == null) {
            notifyFailure();
        } else if (!wxApi.isWXAppInstalled()) {
            showNotInstalledTip();
        } else {
            wxApi.sendReq(request);
        }
    }

    /**
     * Entry point for SDK responses. Types other than auth and send-message are ignored.
     */
    public void onResponse(BaseResp resp) {
        switch (resp.getType()) {
            case ConstantsAPI.COMMAND_SENDAUTH: // login
                onAuthResponse((SendAuth.Resp) resp);
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                onShareResponse(resp);
                break;
            default:
        }
    }

    /**
     * Clearing authState first makes each state usable once, so a repeated or late response finds
     * null and fails. Success needs errCode 0 and a state equal to the one sent.
     */
    private void onAuthResponse(SendAuth.Resp resp) {
        String expectedState = authState;
        authState = null;
        if (resp.errCode == 0 && expectedState != null
                && expectedState.equals(resp.state)) { // success
            String code = resp.code;
            requestAccessToken(code);
        } else { // failure
            notifyFailure();
        }
    }

    /**
     * App id, secret, code and grant type are sent as request headers on a POST. The reply comes
     * back through WeChatTokenListener to onAccessTokenResponse.
     */
    private void requestAccessToken(String code) {
        HttpClient httpClient = NetworkManager.createClient();
        httpClient.setHeader("appid", AppConfig.WECHAT_APP_ID);
        httpClient.setHeader("secret", "YOUR_WECHAT_APP_SECRET");
        httpClient.setHeader("code", code);
        httpClient.setHeader("grant_type", "authorization_code");

        String url = "https://api.weixin.qq.com/sns/oauth2/access_token";
        httpClient.request(url, HttpMethod.POST, new WeChatTokenListener(this));
    }

    /**
     * Every top-level JSON field is copied as a string into a map, and malformed JSON leaves the
     * map empty. Both access_token and openid must be non-empty to go on to the profile request;
     * otherwise the login fails.
     */
    final void onAccessTokenResponse(String response) {
        Map<String, String> res = new HashMap<>();

        try {
            JSONObject json = new JSONObject(response);
            Iterator<String> it = json.keys();
            while (it.hasNext()) {
                String key = it.next();
                String value = json.optString(key);
                res.put(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String token = res.get("access_token");
        String openid = res.get("openid");
        if (!StringUtils.isEmpty(token) && !StringUtils.isEmpty(openid)) {
            requestUserInfo(token, openid);
        } else {
            notifyFailure();
        }
    }

    /**
     * Token, openid and language go out as headers. WeChatUserListener keeps the token and openid
     * to set on the resulting user.
     */
    private void requestUserInfo(String token, String openid) {
        HttpClient httpClient = NetworkManager.createClient();
        httpClient.setHeader("access_token", token);
        httpClient.setHeader("openid", openid);
        httpClient.setHeader("lang", "zh_CN");

        String url = "https://api.weixin.qq.com/sns/userinfo";
        httpClient.request(url, HttpMethod.POST, new WeChatUserListener(this, token, openid));
    }

    /**
     * Returns null when the body has an errcode field or is not valid JSON. Otherwise, missing
     * fields become empty strings through optString. WeChatUserListener overwrites the uid set
     * here with the openid it was given.
     */
    final SocialUser parseUserInfo(String response) {
        SocialUser socialUser = null;
        try {
            JSONObject json = new JSONObject(response);
            if (!json.has("errcode")) {
                socialUser = new SocialUser();

                socialUser.nickname = json.optString("nickname");
                socialUser.avatarUrl = json.optString("headimgurl");
                socialUser.gender = json.optString("sex");
                socialUser.uid = json.optString("openid");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return socialUser;
    }

    /**
     * The listener is cleared after the call, so later calls to notifyFailure or notifySuccess for
     * the same login do nothing.
     */
    final void notifyFailure() {
        if (callback != null) {
            callback.onFailure(SocialPlatform.WECHAT);
        }
        callback = null;
    }

    void notifySuccess(SocialUser socialUser) {
        if (callback != null) {
            callback.onSuccess(SocialPlatform.WECHAT, socialUser);
        }
        callback = null;
    }

    /**
     * Builds the prefix wx_ followed by 16 random bytes as 32 lowercase hex digits. b & 0xff gives
     * each byte two digits, e.g. -1 becomes 255 and prints as ff.
     */
    private String buildState() {
        byte[] bytes = new byte[16];
        stateRandom.nextBytes(bytes);
        StringBuilder sb = new StringBuilder("wx_");
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public void shareTimeline(Intent intent) {
        share(intent, true);
    }

    public void shareSession(Intent intent) {
        share(intent, false);
    }

    /**
     * Without the API or the installed app, this only shows a toast or tip. The share fields are
     * read from the intent that ShareBuilder.getShareIntent returns, not from the argument itself.
     */
    private void share(Intent intent, boolean isTimeline) {
        if (wxApi == null) {
            ToastUtils.showToast(R.string.share_error);
        } else if (!wxApi.isWXAppInstalled()) {
            showNotInstalledTip();
        } else {
            Intent i = ShareBuilder.getShareIntent(intent);
            String content = ShareBuilder.getContent(i);
            String thumbnail = ShareBuilder.getImageUrl(i);
            String title = ShareBuilder.getTitle(i);
            String url = ShareBuilder.getTargetUrl(i);
            int sceneType = ShareBuilder.getShareType(i);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = newTransaction(isTimeline);
            req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

            WXMediaMessage msg = new WXMediaMessage();
            req.message = msg;
            msg.description = content;
            msg.title = title;

            if (thumbnail != null) {
                // a remote thumbnail is read from its cached file when one exists
                boolean isLocal = !thumbnail.startsWith("http");
                File file;
                String thumbPath;
                // A local path, or a remote URL with no cached file, goes to getThumbnailBytes
                // unchanged.
                if (!isLocal && (file = ImageLoader.getCachedFile(thumbnail)) != null) {
                    thumbPath = file.getAbsolutePath();
                } else {
                    thumbPath = thumbnail;
                }
                msg.thumbData = getThumbnailBytes(thumbPath);
            }

            WXMediaMessage.IMediaObject object;
            // A non-empty url with scene type 0 or 1 makes a webpage, and scene type 2 with a
            // thumbnail makes an image. Anything else falls back to text from the content, e.g.
            // scene type 2 with a url but no thumbnail.
            if (StringUtils.isNotEmpty(url) && isSessionScene(sceneType)) {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = url;
                object = webpage;
            } else if (isImageScene(sceneType) && StringUtils.isNotEmpty(thumbnail)) {
                WXImageObject imageObject = new WXImageObject();
                // A remote thumbnail goes to imageUrl;
                // otherwise the thumbnail string is used as imagePath.
                if (thumbnail.startsWith("http")) {
                    imageObject.imageUrl = thumbnail;
                } else {
                    imageObject.imagePath = thumbnail;
                }
                object = imageObject;
            } else {
                WXTextObject textObject = new WXTextObject();
                textObject.text = content;
                object = textObject;
            }

            msg.mediaObject = object;
            wxApi.sendReq(req);
        }
    }

    private boolean isSessionScene(int sceneType) {
        return sceneType == 0
                || sceneType == 1;
    }

    private boolean isImageScene(int sceneType) {
        return sceneType == 2;
    }

    private void onShareResponse(BaseResp resp) {
        boolean isSuccess = false;
        boolean isCancel = false;
        boolean isVersionLow = false;

        // Auth-denied, comm and sent-failed, and any unlisted code, leave all flags false and end
        // in the error toast.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                isSuccess = true;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                break;
            case BaseResp.ErrCode.ERR_COMM:
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                isVersionLow = true;
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                isCancel = true;
                break;
        }

        if (isSuccess) {
            ToastUtils.showToast(R.string.share_success);
        } else if (isVersionLow) {
            ToastUtils.showToast(R.string.share_app_verion_low);
        } else if (isCancel) {
            ToastUtils.showToast(R.string.share_cancel);
        } else {
            ToastUtils.showToast(R.string.share_error);
        }
    }

    /**
     * Joins the share kind and the current time in milliseconds, e.g. timeline1234 or friends1234.
     */
    private String newTransaction(boolean isTimeline) {
        return (isTimeline ? "timeline" : "friends") + System.currentTimeMillis();
    }
}
