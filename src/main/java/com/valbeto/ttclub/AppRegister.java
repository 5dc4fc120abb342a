/*
 * Broadcast receiver that, on each broadcast it gets, creates a WeChat API object with no app ID
 * and then registers the ID read from OrderGlobals.
 */
package com.valbeto.ttclub;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valbeto.ttclub.common.OrderGlobals;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // 将该app注册到微信
        final IWXAPI wxapi = WXAPIFactory.createWXAPI(context, null);
        wxapi.registerApp(OrderGlobals.getWeixinAppId(context));
    }
}
