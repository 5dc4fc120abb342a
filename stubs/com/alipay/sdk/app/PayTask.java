// Stand-in for the Alipay SDK's PayTask, which cannot be had. Alipay is a billing service and is
// not rebuilt: every payment is answered unpaid (resultStatus 4000). Only code among the tests sets
// paid; a paid answer (9000) first tells the order's notify_url, as Alipay's server tells the
// merchant's backend (out_trade_no, total_fee, trade_status=TRADE_SUCCESS).
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTask {

    static boolean paid;

    public PayTask(Activity activity) {
    }

    /** Blocks like the real call (so it runs off the UI thread); returns resultStatus={..};memo={..};result={..}. */
    public String pay(String orderInfo, boolean showLoading) {
        if (!paid) {
            return "resultStatus={4000};memo={unpaid};result={}";
        }
        try {
            String form = "out_trade_no=" + URLEncoder.encode(field(orderInfo, "out_trade_no"), "UTF-8")
                    + "&total_fee=" + URLEncoder.encode(field(orderInfo, "total_fee"), "UTF-8")
                    + "&trade_status=TRADE_SUCCESS";
            HttpURLConnection conn = (HttpURLConnection) new URL(field(orderInfo, "notify_url")).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            conn.getResponseCode();
            conn.disconnect();
        } catch (Exception e) {
            return "resultStatus={6002};memo={" + e + "};result={}";
        }
        return "resultStatus={9000};memo={};result={" + orderInfo + "}";
    }

    private static String field(String orderInfo, String name) {
        Matcher m = Pattern.compile(name + "=\"([^\"]*)\"").matcher(orderInfo);
        return m.find() ? m.group(1) : "";
    }
}
