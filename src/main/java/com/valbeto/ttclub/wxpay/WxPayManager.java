/*
 * Drives a WeChat app payment in two steps. requestPrepay builds the unified-order parameters from
 * OrderGlobals, signs them, wraps them in an XML body and posts it through UnifiedOrderClient.
 * PrepayCallback then parses the reply and calls sendPayRequest with the prepay_id. sendPayRequest
 * fills a PayReq, signs its six fields with the same scheme, hands it to the WeChat API and
 * dismisses the loading dialog shown at the start.
 */
package com.valbeto.ttclub.wxpay;

import android.content.Context;
import android.util.Xml;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.common.OrderGlobals;
import com.valbeto.ttclub.wxpay.model.NameValuePair;
import com.valbeto.ttclub.wxpay.model.UnifiedOrderClient;
import com.valbeto.ttclub.shopping.order.data.AddressService;
import com.valbeto.ttclub.util.HexDigestUtils;
import com.valbeto.ttclub.widget.dialog.LoadingDialog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;

public class WxPayManager {
    private final IWXAPI wxApi;
    private Context context;

    /**
     * requestPrepay builds this list, and it also supplies the XML body, so list order is tag
     * order.
     */
    private List<NameValuePair> unifiedParams = new ArrayList<NameValuePair>();
    private List<NameValuePair> payReqParams = new ArrayList<NameValuePair>();

    /**
     * The keys are in ascending order, and signParams joins pairs in list order without sorting.
     * Each value array is filled index by index to match its key array.
     */
    String paramKeys[] = {
            "appid", "body", "mch_id", "nonce_str",
            "notify_url", "out_trade_no", "spbill_create_ip",
            "total_fee", "trade_type"
    };

    String paramValues[];

    String payReqKeys[] = {
            "appid", "noncestr", "package", "partnerid",
            "prepayid", "timestamp"
    };

    String payReqValues[];

    private LoadingDialog loadingDialog;

    public WxPayManager(Context context) {
        wxApi = WXAPIFactory.createWXAPI(context, null);
        // The app id is registered with the WeChat SDK before any request is sent.
        wxApi.registerApp(OrderGlobals.getWeixinAppId(context));
        this.context = context;
        loadingDialog = new LoadingDialog(this.context);
        loadingDialog.setMessage(R.string.order_pay_go);
    }

    public void requestPrepay() {
        loadingDialog.show();
        paramValues = new String[paramKeys.length];
        paramValues[0] = OrderGlobals.getWeixinAppId(context);
        paramValues[1] = OrderGlobals.getGoodsDescription(context);
        paramValues[2] = OrderGlobals.getWeixinMchId(context);
        paramValues[3] = generateNonceStr();
        paramValues[4] = OrderGlobals.getWeixinCallbackUrl(context);
        paramValues[5] = OrderGlobals.orderNo;
        paramValues[6] = OrderGlobals.spbillCreateIp;
        // amountPayable is multiplied by 100 and rounded to a whole number; for example, 12.5
        // becomes "1250".
        paramValues[7] = "" + Math.round(OrderGlobals.amountPayable*100);
        paramValues[8] = "APP";
        for(int i=0; i<paramKeys.length; i++) {
            NameValuePair nameValuePair = new NameValuePair();
            nameValuePair.name = paramKeys[i];
            nameValuePair.value = paramValues[i];
            unifiedParams.add(nameValuePair);
        }
        // The sign is computed over the nine fields before it is appended, so it does not cover
        // itself, and it becomes the last XML element.
        NameValuePair nameValuePair = new NameValuePair();
        nameValuePair.name = "sign";
        nameValuePair.value = signParams(unifiedParams);
        unifiedParams.add(nameValuePair);

        String xmlBody = buildXmlBody();

        UnifiedOrderClient orderClient = new UnifiedOrderClient();
        orderClient.postXml(xmlBody, new PrepayCallback(this));
        // The pay type is recorded as soon as postXml returns, independent of the reply.
        AddressService.getInstance().setPayType(2);
    }

    /**
     * This is package-private so PrepayCallback in the same package can call it with the parsed
     * prepay id.
     */
    void sendPayRequest(String prepayId) {
        //发起微信支付
        PayReq request = new PayReq();
        request.appId = OrderGlobals.getWeixinAppId(context);
        request.partnerId = OrderGlobals.getWeixinMchId(context);
        request.prepayId = prepayId;
        // This fixed value is signed as the "package" field below.
        request.packageValue = "Sign=WXPay";
        request.nonceStr = generateNonceStr();
        // The timestamp is whole seconds since the epoch, sent as a decimal string.
        request.timeStamp = String.valueOf(currentTimestamp());

        // The values mirror the PayReq fields in payReqKeys order, so the signature covers exactly
        // what is sent.
        payReqValues = new String[payReqKeys.length];
        payReqValues[0] = request.appId;
        payReqValues[1] = request.nonceStr;
        payReqValues[2] = request.packageValue;
        payReqValues[3] = request.partnerId;
        payReqValues[4] = request.prepayId;
        payReqValues[5] = request.timeStamp;

        for(int i = 0; i < payReqKeys.length; i++) {
            NameValuePair pair = new NameValuePair();
            pair.name = payReqKeys[i];
            pair.value = payReqValues[i];
            payReqParams.add(pair);
        }
        String sign = signParams(payReqParams);
        request.sign = sign;
        wxApi.sendReq(request);
        // The dialog is dismissed only here, so it stays up until a prepay reply has been handled.
        loadingDialog.dismiss();
    }

    private long currentTimestamp() {
        return System.currentTimeMillis()/1000;
    }

    private String generateNonceStr() {
        Random random = new Random();
        // The nonce is the hex digest of a random number below 10000 written as decimal text.
        return HexDigestUtils.hashBytesToHex(String.valueOf(random.nextInt(10000)).getBytes());
    }

    private String signParams(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();
        for (NameValuePair param : params) {
            // Values are joined raw, each pair followed by '&', and then key=<api key> closes the
            // string, e.g. a=1&b=2&key=K.
            sb.append(param.name).append('=').append(param.value).append('&');
        }
        String keyStr = "key=" + OrderGlobals.getWeixinApiKey(context);
        sb.append(keyStr);
        // getBytes uses the default charset, which on Android is UTF-8. The hex digest is
        // uppercased.
        String result = HexDigestUtils.hashBytesToHex(sb.toString().getBytes()).toUpperCase();
        return result;
    }

    private String buildXmlBody() {
        StringBuilder sb = new StringBuilder();
        sb.append("<xml>");
        for (NameValuePair param : unifiedParams) {
            sb.append("<").append(param.name).append(">");
            // Each pair becomes <name>value</name> in list order, including the trailing sign
            // element.
            sb.append(param.value);
            sb.append("</").append(param.name).append(">");
        }
        sb.append("</xml>");
        return sb.toString();
    }

    /**
     * Flattens a one-level XML reply into a map from tag to text. The root xml tag is skipped, and
     * any parse error returns null instead of a partial map.
     */
    final Map<String, String> parseXml(String xmlString) {
        Map<String, String> xml = null;
        String key = null;
        try {
            XmlPullParser pullParser = Xml.newPullParser();
            pullParser.setInput(new StringReader(xmlString));
            int event = pullParser.getEventType();
            xml = new HashMap<>();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        key = pullParser.getName();
                        if (key.equals("xml")) break;
                        // nextText reads the element's text and moves to its end tag. A repeated
                        // tag name keeps the last value.
                        xml.put(key, pullParser.nextText());
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = pullParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
            xml = null;
        }
        return xml;
    }
}
