/*
 * Receives the payment answer that WeChat delivers to this activity, turns it into an order-page
 * message for the app's dispatcher, and closes itself. The WeChat API object is created in
 * onCreate and reused by onNewIntent.
 */
package com.milemex.ttclub.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.valbeto.ttclub.common.OrderGlobals;
import com.valbeto.ttclub.framework.Constants;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Entry point for WeChat Pay results: a paid answer (ERR_OK) opens OrderSuccessPage, any other
 * OrderFailedPage. It always ends in finish().
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API is bound to the app id read from OrderGlobals. handleIntent calls back onResp or
        // onReq on this activity, and a false return means the intent carried nothing for it, so
        // the activity closes at once.
        api = WXAPIFactory.createWXAPI(this, OrderGlobals.getWeixinAppId(this));
        if (!api.handleIntent(getIntent(), this))
            finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest answer when the activity is reused.
        setIntent(intent);
        if (!api.handleIntent(intent, this))
            finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            MessageDispatcher.getInstance().sendMessage(resp.errCode == BaseResp.ErrCode.ERR_OK
                    ? Constants.MessageCodes.OPEN_ORDER_SUCCESS
                    : Constants.MessageCodes.OPEN_ORDER_FAILED);
        }
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }
}
