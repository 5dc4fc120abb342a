// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which cannot be had: makes the share API.
// Weibo is not rebuilt: a request holding something to post is answered as a user who posts it
// would, by opening the app's activity for ACTION_SDK_REQ_ACTIVITY with errCode 0 (sent);
// handleWeiboResponse hands that answer to the activity's handler.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public final class WeiboShareSDK {

    public static final String ACTION_SDK_REQ_ACTIVITY = "com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY";
    private static final String EXTRA_ERR_CODE = "_weibo_resp_errcode";

    private WeiboShareSDK() {
    }

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return true;
            }

            @Override
            public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request,
                                       AuthInfo authInfo, String token, WeiboAuthListener listener) {
                WeiboMultiMessage message = request.multiMessage;
                if (message == null || (message.textObject == null && message.imageObject == null
                        && message.mediaObject == null)) {
                    return false;
                }
                Intent answer = new Intent(ACTION_SDK_REQ_ACTIVITY);
                answer.setPackage(activity.getPackageName());
                answer.putExtra(EXTRA_ERR_CODE, 0);
                activity.startActivity(answer);
                return true;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                BaseResponse response = new BaseResponse();
                response.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 2);
                handler.onResponse(response);
                return true;
            }
        };
    }
}
