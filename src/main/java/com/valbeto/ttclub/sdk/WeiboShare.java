/*
 * Wraps the Weibo SDK for SSO login and for sharing a multi-part message. init creates the SSO
 * handler and share API and must run before login or sharing. The host activity must forward
 * results to onActivityResult and share responses to onShareResponse. Login runs through
 * WeiboLoginListener, onTokenReceived and a user request, and ends in notifyLoginSuccess or
 * notifyLoginFailed, each of which clears the stored listener. Sharing builds text, image and
 * webpage parts from the share intent and sends them with the saved token, or an empty one.
 */
package com.valbeto.ttclub.sdk;

import android.app.Activity;
import android.content.Intent;

import com.milemex.ttclub.R;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.utils.Utility;
import com.valbeto.ttclub.account.session.SocialPlatform;
import com.valbeto.ttclub.image.ImageLoader;
import com.valbeto.ttclub.share.ShareBuilder;
import com.valbeto.ttclub.share.ShareManager;
import com.valbeto.ttclub.util.StringUtils;
import com.valbeto.ttclub.util.ToastUtils;
import com.valbeto.ttclub.fileio.FileUtils;

import java.io.File;

public class WeiboShare extends ShareBase {

    /**
     * Package-private because WeiboLoginListener passes it to TokenStore.
     */
    Activity activity;
    private SsoHandler ssoHandler;
    private IWeiboShareAPI shareApi;
    private LoginListener loginCallback;

    public void init(Activity activity) {
        this.activity = activity;
        AuthInfo authInfo = new AuthInfo(activity, "YOUR_WEIBO_APP_KEY",
                "http://sns.whalecloud.com",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        ssoHandler = new SsoHandler(activity, authInfo);
        shareApi = WeiboShareSDK.createWeiboAPI(activity, "YOUR_WEIBO_APP_KEY");
        shareApi.registerApp();
    }

    public void login(LoginListener listener) {
        // Without init, the listener gets exactly one failure callback and is cleared.
        if (ssoHandler == null) {
            loginCallback = listener;
            notifyLoginFailed();
            return;
        }

        loginCallback = listener;
        ssoHandler.authorize(new WeiboLoginListener(this));

    }

    void onTokenReceived(Oauth2AccessToken token) {
        WeiboUserRequest userRequest = new WeiboUserRequest(activity, "YOUR_WEIBO_APP_KEY",
                token);
        // A uid that converts to 0 ends the login with failure and sends no user request.
        long userId = StringUtils.toLong(token.getUid());
        if (userId == 0) {
            notifyLoginFailed();
        } else {
            userRequest.fetchUser(userId, new WeiboUserListener(this, token));
        }
    }

    final void notifyLoginFailed() {
        if (loginCallback != null)
            loginCallback.onFailure(SocialPlatform.SINA);
        loginCallback = null;
    }

    void notifyLoginSuccess(SocialUser account) {
        if (loginCallback != null) {
            loginCallback.onSuccess(SocialPlatform.SINA, account);
        }
        loginCallback = null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    public IWeiboShareAPI getShareApi() {
        return shareApi;
    }

    public void shareToWeibo(Intent intent) {
        if (shareApi == null) {
            ToastUtils.showToast(R.string.share_error);
            return;
        }
        shareApi.registerApp();
        AuthInfo authInfo = new AuthInfo(activity, "YOUR_WEIBO_APP_KEY",
                "http://sns.whalecloud.com",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        Oauth2AccessToken accessToken = TokenStore.getToken(activity);
        // With no saved token an empty string is sent, and the share still goes ahead.
        String token = "";
        if (accessToken != null) {
            token = accessToken.getToken();
        }

        Intent wrapper = ShareBuilder.getShareIntent(intent);
        String text = ShareBuilder.getContent(wrapper);
        String imagePath = ShareBuilder.getImageUrl(wrapper);
        String title = ShareBuilder.getTitle(wrapper);
        String targetUrl = ShareBuilder.getTargetUrl(wrapper);

        // The title falls back to the default title and is then trimmed. Example: 600 characters
        // become the first 500, while 511 characters stay unchanged.
        title = StringUtils.isEmpty(title) ? ShareManager.getInstance().getDefaultTitle()
                : title;
        if (title.length() >= 512) {
            title = title.substring(0, 500);
        }

        WeiboMultiMessage multiMsg = new WeiboMultiMessage();

        // The text part is added only for non-empty text; text of 1024 or more characters is cut
        // to the first 1000.
        if (StringUtils.isNotEmpty(text)) {
            TextObject textObject = new TextObject();
            textObject.title = title;
            if (text.length() >= 1024) {
                text = text.substring(0, 1000);
            }
            textObject.text = text;
            multiMsg.textObject = textObject;
        }


        // Any non-empty path counts here, including remote URLs. A remote URL is swapped for its
        // cached file path when a cached file exists.
        boolean isFileImage = StringUtils.isNotEmpty(imagePath);
        // remote images are replaced by their cached local file when one exists
        if (isFileImage && imagePath.startsWith("http")) {
            File file = ImageLoader.getCachedFile(imagePath);
            if (file != null) {
                imagePath = file.getAbsolutePath();
            }
        }

        // The image part is added only when FileUtils.exists2 accepts the resolved path, and it
        // carries JPEG thumbnail bytes as well as the path.
        if (isFileImage && FileUtils.exists2(imagePath)) {
            ImageObject image = new ImageObject();
            image.imagePath = imagePath;
            image.imageData = getThumbnailBytes(imagePath);
            multiMsg.imageObject = image;
        }

        // The webpage part is added only with a target URL. Its thumbnail comes from
        // loadThumbnail, whose fallbacks supply a bitmap even when there is no share image.
        if (StringUtils.isNotEmpty(targetUrl)) {
            WebpageObject webpageObject = new WebpageObject();
            webpageObject.actionUrl = targetUrl;
            webpageObject.identify = Utility.generateGUID();
            webpageObject.title = title;
            webpageObject.description = text;
            webpageObject.setThumbImage(loadThumbnail(imagePath));
            webpageObject.defaultText = ShareManager.getInstance().getDefaultTitle();

            multiMsg.mediaObject = webpageObject;
        }

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.multiMessage = multiMsg;
        // The current time in milliseconds serves as the transaction id of the request.
        request.transaction = String.valueOf(System.currentTimeMillis());
        boolean success = shareApi.sendRequest(activity, request, authInfo, token,
                new WeiboAuthCallback(this));
        // A false return shows the error toast at once; the outcome of an accepted request arrives
        // later through onShareResponse.
        if (!success)
            ToastUtils.showToast(R.string.share_error);

    }

    public void onShareResponse(BaseResponse resp) {
        // 0: ok, 1: cancelled, 2: failed
        switch (resp.errCode) {
            case 0:
                ToastUtils.showToast(R.string.share_success);
                break;
            case 1:
                ToastUtils.showToast(R.string.share_cancel);
                break;
            case 2:
                ToastUtils.showToast(R.string.share_error);
                break;
            default:
                break;
        }
    }
}
