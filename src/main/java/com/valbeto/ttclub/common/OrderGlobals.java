/*
 * Keeps the current order's details in static fields shared across the app. The payment settings
 * go through two helpers into one private preferences file, and each setter and getter pair shares
 * a key. The device address is worked out once, when the class is first loaded, and is not
 * refreshed later.
 */
package com.valbeto.ttclub.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * App-wide constants and settings. WEEK_DAYS: the day labels, index 0 Sunday (Calendar.DAY_OF_WEEK
 * - 1). The order being paid (orderId, orderNo, amountPayable in yuan), this device's address sent
 * with a WeChat Pay order (spbillCreateIp) and the payment parameters from payConfig, kept in
 * preferences so they outlive the process.
 */
public class OrderGlobals {

    /**
     * Name of the preferences file that holds every payment setting.
     */
    private static final String PREFS = "order_globals";

    /**
     * Static and not saved, so these are lost when the process ends and shared by every caller.
     */
    public static String orderId;
    public static String orderNo;
    public static double amountPayable;
    /**
     * Evaluated once at class load, so a later network change is not reflected.
     */
    public static String spbillCreateIp = deviceIp();

    /**
     * Seven entries, so any index outside 0 to 6 throws.
     */
    public static final String[] WEEK_DAYS = {"\u661f\u671f\u65e5", "\u661f\u671f\u4e00", "\u661f\u671f\u4e8c",
            "\u661f\u671f\u4e09", "\u661f\u671f\u56db", "\u661f\u671f\u4e94", "\u661f\u671f\u516d"};

    /**
     * Each setter writes one string under a fixed key, and the matching getter reads the same key.
     */
    public static void setAlipayPartner(Context context, String value) {
        put(context, "alipayPartner", value);
    }

    public static String getAlipayPartner(Context context) {
        return get(context, "alipayPartner");
    }

    public static void setAlipaySeller(Context context, String value) {
        put(context, "alipaySeller", value);
    }

    public static String getAlipaySeller(Context context) {
        return get(context, "alipaySeller");
    }

    public static void setAlipayCallbackUrl(Context context, String value) {
        put(context, "alipayCallbackUrl", value);
    }

    public static String getAlipayCallbackUrl(Context context) {
        return get(context, "alipayCallbackUrl");
    }

    public static void setAlipayRsaPrivate(Context context, String value) {
        put(context, "alipayRsaPrivate", value);
    }

    public static String getAlipayRsaPrivate(Context context) {
        return get(context, "alipayRsaPrivate");
    }

    public static void setAlipayRsaPublic(Context context, String value) {
        put(context, "alipayRsaPublic", value);
    }

    public static void setGoodsTitle(Context context, String value) {
        put(context, "goodsTitle", value);
    }

    public static String getGoodsTitle(Context context) {
        return get(context, "goodsTitle");
    }

    public static void setGoodsDescription(Context context, String value) {
        put(context, "goodsDescription", value);
    }

    public static String getGoodsDescription(Context context) {
        return get(context, "goodsDescription");
    }

    public static void setWeixinAppId(Context context, String value) {
        put(context, "weixinAppId", value);
    }

    public static String getWeixinAppId(Context context) {
        return get(context, "weixinAppId");
    }

    public static void setWeixinApiKey(Context context, String value) {
        put(context, "weixinApiKey", value);
    }

    public static String getWeixinApiKey(Context context) {
        return get(context, "weixinApiKey");
    }

    public static void setWeixinMchId(Context context, String value) {
        put(context, "weixinMchId", value);
    }

    public static String getWeixinMchId(Context context) {
        return get(context, "weixinMchId");
    }

    public static void setWeixinCallbackUrl(Context context, String value) {
        put(context, "weixinCallbackUrl", value);
    }

    public static String getWeixinCallbackUrl(Context context) {
        return get(context, "weixinCallbackUrl");
    }

    /** This device's first IPv4 address that is not the loopback one. */
    private static String deviceIp() {
        try {
            // Walks the interfaces and their addresses in the order the system lists them. The
            // first IPv4 address that is not loopback wins, so IPv6 addresses are skipped.
            for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(face.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while listing interfaces falls through to the loopback fallback below.
            e.printStackTrace();
        }
        // Used when no interface has a qualifying address or when listing fails.
        return "127.0.0.1";
    }

    private static void put(Context context, String key, String value) {
        // apply() writes to disk asynchronously, but a get right after already sees the new value.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    private static String get(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // An unset key reads as an empty string, not null.
        return prefs.getString(key, "");
    }
}
