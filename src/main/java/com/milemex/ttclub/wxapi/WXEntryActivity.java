/*
 * Entry activity for WeChat callbacks. Each intent, at creation or on re-delivery, goes to the
 * WeChat helper's API with this activity as the handler. A response reaches the helper's
 * onResponse before the activity finishes, while an incoming request just closes it. If the API is
 * missing, the activity finishes straight away.
 */
package com.milemex.ttclub.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.valbeto.ttclub.sdk.ShareManager;
import com.valbeto.ttclub.sdk.WeChatShare;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WeChatShare helper = ShareManager.getInstance().getWechatHelper();
        if (helper.getApi() != null)
            helper.getApi().handleIntent(getIntent(), this);
        else
            finish();
    }

    @Override
    final protected void onNewIntent(Intent intent) {
        WeChatShare helper = ShareManager.getInstance().getWechatHelper();
        if (helper.getApi() != null)
            helper.getApi().handleIntent(intent, this);
        else
            finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        WeChatShare helper = ShareManager.getInstance().getWechatHelper();
        helper.onResponse(resp);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat are not processed; the activity closes without answering.
        finish();
    }

}
