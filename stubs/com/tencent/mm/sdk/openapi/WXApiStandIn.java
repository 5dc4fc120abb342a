// Stand-in for the WeChat SDK's IWXAPI implementation, which cannot be had. WeChat's sign-in
// service is not rebuilt: a sign-in request is answered as a WeChat user who approves it would,
// by opening the app's <package>.wxapi.WXEntryActivity with an authorisation code and the
// request's state; handleIntent then hands that answer to the activity's handler.
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.UUID;

class WXApiStandIn implements IWXAPI {

    private static final String EXTRA_COMMAND = "_wxapi_command_type";
    private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    private static final String EXTRA_CODE = "_wxapi_sendauth_resp_token";
    private static final String EXTRA_STATE = "_wxapi_sendauth_resp_state";
    private static final String EXTRA_TRANSACTION = "_wxapi_baseresp_transaction";

    private final Context context;

    WXApiStandIn(Context context, String appId) {
        this.context = context;
    }

    @Override
    public boolean registerApp(String appId) {
        return true;
    }

    @Override
    public boolean isWXAppInstalled() {
        return true;
    }

    /** Only sign-in requests are answered here; sharing is left to the sharing issue. */
    @Override
    public boolean sendReq(BaseReq req) {
        if (!(req instanceof SendAuth.Req)) {
            return false;
        }
        Intent answer = new Intent();
        answer.setComponent(new ComponentName(context.getPackageName(),
                context.getPackageName() + ".wxapi.WXEntryActivity"));
        answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        answer.putExtra(EXTRA_COMMAND, ConstantsAPI.COMMAND_SENDAUTH);
        answer.putExtra(EXTRA_ERR_CODE, 0);
        answer.putExtra(EXTRA_CODE, UUID.randomUUID().toString().replace("-", ""));
        answer.putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
        answer.putExtra(EXTRA_TRANSACTION, req.transaction);
        context.startActivity(answer);
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || intent.getIntExtra(EXTRA_COMMAND, 0) != ConstantsAPI.COMMAND_SENDAUTH) {
            return false;
        }
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
        resp.code = intent.getStringExtra(EXTRA_CODE);
        resp.state = intent.getStringExtra(EXTRA_STATE);
        resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
        handler.onResp(resp);
        return true;
    }
}
