/*
 * Receives the Weibo share result and passes it to the shared WeiboShare helper, then closes
 * itself. Intents from launch and from re-delivery both go through handleWeiboResponse, with this
 * activity as the callback. onResponse forwards the result to the helper and finishes. If the
 * helper has no share API, the activity finishes at once without reading the intent.
 */
package com.milemex.ttclub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.valbeto.ttclub.sdk.ShareManager;
import com.valbeto.ttclub.sdk.WeiboShare;

public class WBShareActivity extends Activity implements IWeiboHandler.Response {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WeiboShare helper = ShareManager.getInstance().getSinaHelper();

        if (helper.getShareApi() != null)
            helper.getShareApi().handleWeiboResponse(getIntent(), this);
        else
            finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Handles the new intent directly. It does not call setIntent, so getIntent still returns
        // the launch intent.
        WeiboShare helper = ShareManager.getInstance().getSinaHelper();

        if (helper.getShareApi() != null)
            helper.getShareApi().handleWeiboResponse(intent, this);
        else
            finish();
    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        WeiboShare helper = ShareManager.getInstance().getSinaHelper();
        helper.onShareResponse(baseResp);
        finish();
    }
}
