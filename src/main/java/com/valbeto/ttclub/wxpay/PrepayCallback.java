/*
 * Handles the unified-order reply: it parses the XML text in msg, takes prepay_id and passes it to
 * WxPayManager to launch payment. onError does nothing.
 */
package com.valbeto.ttclub.wxpay;

import com.valbeto.ttclub.network.ResultCallback;

import java.util.Map;

class PrepayCallback implements ResultCallback {
    final WxPayManager outerPay;

    PrepayCallback(WxPayManager outerPay) {
        this.outerPay = outerPay;
    }

    @Override
    public <T> void onSuccess(T param, String msg) {
        Map<String, String> xml = outerPay.parseXml(msg);
        String prepayId = xml.get("prepay_id");
        outerPay.sendPayRequest(prepayId);
    }

    @Override
    public void onError(String msg, int errorCode) {

    }

}
