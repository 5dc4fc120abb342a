package com.valbeto.ttclub.network;

import com.valbeto.ttclub.appinfo.DeviceInfoCollector;

/**
 *
 * 应用商店
 *
 */

public class AppMarket {
    /**
     * Built once when the class loads, so the app info must be readable on first access.
     */
    public static final String marketUrl = "market://details?id="+ DeviceInfoCollector.getAppInfo().packageName;
}
