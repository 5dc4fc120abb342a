/*
 * Reads device facts through system services on a context chosen at each call: the host's app
 * context when there is one, else the framework's primary context. Each id reader wraps its whole
 * lookup in a catch-all, so a missing service, a refused permission and a null value all reach
 * callers the same way.
 */
package com.valbeto.ttclub.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;

import com.valbeto.ttclub.framework.ContextProvider;
import com.valbeto.ttclub.framework.FrameworkHost;

/**
 * Screen metrics (filled by FrameworkHost) and device ids. An id that can't be read is "".
 */
public class DeviceInfo {

    public static int screenWidth;
    public static int screenHeight;
    public static int minSideDp;
    public static int maxSideDp;
    public static float density;
    public static int baseDensityDpi;

    private static Context getContext() {
        Context context = FrameworkHost.getAppContext();
        return context != null ? context : ContextProvider.getPrimaryContext();
    }

    /**
     * Width 1080 and height 2340 give 1080 in either orientation.
     */
    public static int getMinScreenSize() {
        return Math.min(screenWidth, screenHeight);
    }

    /**
     * A missing ActivityManager also gives false.
     */
    public static boolean isLowMemory() {
        ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        return am != null && am.isLowRamDevice();
    }

    public static void setLayerType(View view, int layerType) {
        view.setLayerType(layerType, null);
    }

    public static String getAndroidId() {
        try {
            return nonNull(Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The lint check is silenced here. Without the phone-state permission, the call ends in the
     * catch and yields an empty string.
     */
    @SuppressLint("MissingPermission")
    public static String getImei() {
        try {
            TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
            return nonNull(tm.getDeviceId());
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("MissingPermission")
    public static String getSimSerialNumber2() {
        try {
            TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
            return nonNull(tm.getSimSerialNumber());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMacAddress2() {
        try {
            // The WifiManager comes from the application context, not from whatever context
            // getContext returns. A null connection info maps to an empty string.
            WifiManager wm = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm.getConnectionInfo();
            return nonNull(info == null ? null : info.getMacAddress());
        } catch (Exception e) {
            return "";
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
