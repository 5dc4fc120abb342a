package com.valbeto.ttclub.network;

import com.valbeto.ttclub.appinfo.AppInfo;
import com.valbeto.ttclub.appinfo.DeviceDetails;
import com.valbeto.ttclub.appinfo.DeviceInfoCollector;
import com.valbeto.ttclub.util.PrefsUtils;

import java.util.HashMap;

/**
 *
 * 公用请求参数
 *
 */
public class NetworkConfig {

    /**
     * The common parameters, sent as HTTP headers with every request of a default client and with
     * the app's web pages. The server knows the user by token and userId, which sign-in stores in
     * the prefs under these keys.
     */
    public static HashMap<String, String> getCommonHeaders() {
        AppInfo appInfo = DeviceInfoCollector.getAppInfo();
        DeviceDetails device = DeviceInfoCollector.getDeviceInfo();
        HashMap<String, String> headers = new HashMap<>();
        headers.put("uuid", PrefsUtils.getString("UUid", ""));
        headers.put("token", PrefsUtils.getString("token", ""));
        headers.put("userId", PrefsUtils.getString("userId", ""));
        headers.put("version", appInfo.versionName);
        headers.put("versionCode", String.valueOf(appInfo.versionCode));
        headers.put("channel", appInfo.marketChannel);
        headers.put("platform", "android");
        headers.put("osVersion", device.osVersion);
        headers.put("model", device.model);
        headers.put("deviceId", device.uuid);
        return headers;
    }
}
