package com.valbeto.ttclub.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;
import com.valbeto.ttclub.common.OrderGlobals;
import com.valbeto.ttclub.framework.Constants;
import com.valbeto.ttclub.framework.MessageDispatcher;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Locale;

/**
 * Pays the order in OrderGlobals (orderNo, amountPayable) with Alipay: the order string carries the
 * merchant settings from payConfig and is RSA-signed with the merchant key. Alipay's answer opens
 * OrderSuccessPage (resultStatus 9000) or OrderFailedPage.
 */
public class AlipayPayment {

    private static final String PAID = "9000";

    private final Activity activity;

    public AlipayPayment(Activity activity) {
        this.activity = activity;
    }

    public void pay() {
        String orderInfo = buildOrderInfo();
        final String payInfo = orderInfo + "&sign=\"" + sign(orderInfo) + "\"&sign_type=\"RSA\"";
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // PayTask.pay blocks until Alipay answers, so it runs off the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = new PayTask(activity).pay(payInfo, true);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        MessageDispatcher.getInstance().sendMessage(PAID.equals(resultStatus(result))
                                ? Constants.MessageCodes.OPEN_ORDER_SUCCESS
                                : Constants.MessageCodes.OPEN_ORDER_FAILED);
                    }
                });
            }
        }).start();
    }

    private String buildOrderInfo() {
        return "partner=\"" + OrderGlobals.getAlipayPartner(activity) + "\""
                + "&seller_id=\"" + OrderGlobals.getAlipaySeller(activity) + "\""
                + "&out_trade_no=\"" + OrderGlobals.orderNo + "\""
                + "&subject=\"" + OrderGlobals.getGoodsTitle(activity) + "\""
                + "&body=\"" + OrderGlobals.getGoodsDescription(activity) + "\""
                + "&total_fee=\"" + String.format(Locale.US, "%.2f", OrderGlobals.amountPayable) + "\""
                + "&notify_url=\"" + OrderGlobals.getAlipayCallbackUrl(activity) + "\""
                + "&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
    }

    /** SHA1withRSA with the PKCS#8 key (Base64) from payConfig, Base64 and URL-encoded; "" without a usable key. */
    private String sign(String content) {
        try {
            byte[] key = Base64.decode(OrderGlobals.getAlipayRsaPrivate(activity), Base64.DEFAULT);
            PrivateKey privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(key));
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(privateKey);
            signature.update(content.getBytes("UTF-8"));
            return URLEncoder.encode(Base64.encodeToString(signature.sign(), Base64.NO_WRAP), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String resultStatus(String result) {
        int start = result == null ? -1 : result.indexOf("resultStatus={");
        if (start < 0) {
            return "";
        }
        start += "resultStatus={".length();
        return result.substring(start, result.indexOf('}', start));
    }
}
