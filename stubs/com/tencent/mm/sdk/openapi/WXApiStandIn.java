// Stand-in for the WeChat SDK's IWXAPI implementation, which cannot be had. WeChat's sign-in
// service is not rebuilt: a sign-in request is answered as a WeChat user who approves it would,
// by opening the app's <package>.wxapi.WXEntryActivity with an authorisation code and the
// request's state; handleIntent then hands that answer to the activity's handler. A share request
// with a message is answered the same way, as sent (ERR_OK) with the request's transaction.
// WeChat Pay, a billing service, is not rebuilt either: a pay request is always answered unpaid
// (ERR_COMM) through the app's <package>.wxapi.WXPayEntryActivity, and every pay answer handed to
// handleIntent is read as unpaid, whatever error code it carries or lacks.
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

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

    @Override
    public boolean sendReq(BaseReq req) {
        boolean share = req instanceof SendMessageToWX.Req && ((SendMessageToWX.Req) req).message != null;
        boolean pay = req instanceof PayReq;
        if (!(req instanceof SendAuth.Req) && !share && !pay) {
            return false;
        }
        Intent answer = new Intent();
        answer.setComponent(new ComponentName(context.getPackageName(),
                context.getPackageName() + (pay ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity")));
        answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        answer.putExtra(EXTRA_COMMAND, req.getType());
        answer.putExtra(EXTRA_ERR_CODE, pay ? BaseResp.ErrCode.ERR_COMM : 0);
        if (req instanceof SendAuth.Req) {
            answer.putExtra(EXTRA_CODE, UUID.randomUUID().toString().replace("-", ""));
            answer.putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
        }
        answer.putExtra(EXTRA_TRANSACTION, req.transaction);
        context.startActivity(answer);
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        int command = intent == null ? 0 : intent.getIntExtra(EXTRA_COMMAND, 0);
        BaseResp resp;
        if (command == ConstantsAPI.COMMAND_SENDAUTH) {
            SendAuth.Resp auth = new SendAuth.Resp();
            auth.code = intent.getStringExtra(EXTRA_CODE);
            auth.state = intent.getStringExtra(EXTRA_STATE);
            resp = auth;
        } else if (command == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            resp = new SendMessageToWX.Resp();
        } else if (command == ConstantsAPI.COMMAND_PAY_BY_WX) {
            resp = new PayResp();
        } else {
            return false;
        }
        resp.errCode = resp instanceof PayResp ? BaseResp.ErrCode.ERR_COMM : intent.getIntExtra(EXTRA_ERR_CODE, 0);
        resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
        handler.onResp(resp);
        return true;
    }
}
