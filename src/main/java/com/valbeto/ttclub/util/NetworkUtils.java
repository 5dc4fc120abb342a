/*
 * Answers network questions (wifi, mobile, connected, numeric type, proxy) from the active
 * NetworkInfo in ConnectivityManager. The NetworkInfo is reduced to a type name such as wifi, a
 * carrier APN token, unknown or no_network. Every query first checks overrideState, and once
 * setNetworkState installs a snapshot, its fields are returned instead of the system's.
 * findNetworkInfo stores each result in cachedNetworkInfo, which only getNetworkInfoPreferCached
 * reuses; the other paths query afresh.
 */
package com.valbeto.ttclub.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;

import com.valbeto.ttclub.framework.ContextProvider;

/**
 * 检查网络状态的帮助类
 * 包括网络是否连上以及网络类型等信息
 */
public class NetworkUtils {
    /**
     * Set after the first system query, even one that found no network. From then on the
     * preferred-cache path returns whatever the last fresh query or setNetworkState stored.
     */
    private static boolean networkInfoCached = false;

    private static NetworkInfo cachedNetworkInfo = null;

    /**
     * Each field answers one query: wifi for isWifi, mobile for isMobileNetwork, typeName for
     * getNetworkTypeName, type for getNetworkType, connected for isConnected2 and info for the
     * NetworkInfo getters.
     */
    public static class NetworkSnapshot {
        public boolean wifi;

        public boolean mobile;

        public String typeName;

        public int type;

        public boolean connected;

        public NetworkInfo info;
    }

    // 设置后，各查询方法直接返回其中的值
    private static NetworkSnapshot overrideState = null;

    /**
     * 判断当前是否处于Wifi网络中
     *
     * @return 是否在Wifi网络中
     */
    public static boolean isWifi() {
        // The unlocked check skips the lock when no override is set; the second check under the
        // lock catches a snapshot cleared in between.
        if (overrideState != null) {
            synchronized (NetworkUtils.class) {
                if (overrideState != null) {
                    return overrideState.wifi;
                }
            }
        }

        return "wifi".equals(getNetworkTypeName());
    }

    /**
     * 判断当前是否是移动网络（2g，3G等）
     *
     * @return 是否是移动网络
     */
    public static boolean isMobileNetwork() {
        if (overrideState != null) {
            synchronized (NetworkUtils.class) {
                if (overrideState != null) {
                    return overrideState.mobile;
                }
            }
        }

        String t = getNetworkTypeName();
        // Any other name counts as mobile, for example cmnet or a raw APN. A mobile connection
        // without extra info is named unknown and so returns false.
        if (!"wifi".equals(t) && !"unknown".equals(t) && !"no_network".equals(t)) {
            return true;
        }

        return false;
    }

    /**
     * 获得当前网络的类型。
     *
     * @return 网络类型，0代表有代理的网络，1代表其他非wifi网络，2代表wifi，99代表网络不通。
     */
    public static int getNetworkType() {
        if (overrideState != null) {
            synchronized (NetworkUtils.class) {
                if (overrideState != null) {
                    return overrideState.type;
                }
            }
        }

        String netType = getNetworkTypeName();
        // No_network, -1 or 0 give 99 and wifi gives 2. Otherwise the result is 0 when
        // hasProxyHost is true and 1 when not, so cmnet with no proxy host gives 1.
        if ("no_network".equals(netType) || "-1".equals(netType) || "0".equals(netType)) {
            return 99;
        } else if ("wifi".equalsIgnoreCase(netType)) {
            return 2; // wifi网络
        } else if (hasProxyHost()) {
            return 0;
        }

        return 1;
    }

    /**
     * 判断是否已经联网
     *
     * @return 是否已联网
     */
    public static boolean isConnected2() {
        if (overrideState != null) {
            synchronized (NetworkUtils.class) {
                if (overrideState != null) {
                    return overrideState.connected;
                }
            }
        }

        NetworkInfo ni = getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }

    /**
     * 获取当前Active网络的信息。
     *
     * @return 网络信息
     */
    public static NetworkInfo getActiveNetworkInfo() {
        return findNetworkInfo(false);
    }

    /**
     * 获取网络信息，已有缓存时直接返回缓存。
     *
     * @return 网络信息
     */
    public static NetworkInfo getNetworkInfoPreferCached() {
        return findNetworkInfo(true);
    }

    private static NetworkInfo findNetworkInfo(boolean usingCache) {
        if (overrideState != null) {
            synchronized (NetworkUtils.class) {
                if (overrideState != null) {
                    return overrideState.info;
                }
            }
        }

        if (!usingCache || !networkInfoCached) {
            NetworkInfo ret = null;
            try {
                ConnectivityManager cm = (ConnectivityManager) ContextProvider.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (null == cm) {
                    return null;
                }

                ret = cm.getActiveNetworkInfo();
                // When the active network is missing or not connected, the first connected entry
                // from getAllNetworkInfo is used instead. If none is connected the result is null.
                if (null == ret || !ret.isConnected()) {
                    // 活动网络不可用时，遍历所有网络查找已连接的
                    NetworkInfo[] nis = cm.getAllNetworkInfo();
                    if (null != nis) {
                        for (int i = 0; i < nis.length; ++i) {
                            if (nis[i] != null && nis[i].isConnected()) {
                                ret = nis[i];
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // A failure leaves ret null, and that null is still stored as the cached result.
                e.printStackTrace();
            }
            cachedNetworkInfo = ret;
            if (!networkInfoCached) {
                networkInfoCached = true;
            }

            return cachedNetworkInfo;
        }

        return cachedNetworkInfo;
    }

    /**
     * 获得网络代理主机地址
     *
     * @return 代理IP
     */
    public static String getProxyHost() {
        String hostip = null;
        // From API 11 on, the proxy comes from the http.proxyHost system property. Older releases
        // read Proxy.getHost and, on wifi, blank out a host containing 10.0.0.
        if (Build.VERSION.SDK_INT >= 11) {
            hostip = System.getProperty("http.proxyHost");
        } else {
            Context context = ContextProvider.getFallbackContext();
            if (context != null) {
                hostip = Proxy.getHost(context);
                if (isWifi()) {
                    if (hostip != null && hostip.indexOf("10.0.0") != -1) {
                        hostip = "";
                    }
                }
            }
        }
        return hostip;
    }

    /**
     * 判断是否有代理IP。
     *
     * @return 是否有代理IP
     */
    public static boolean hasProxyHost() {
        boolean ret = false;
        Context context = ContextProvider.getFallbackContext();
        if (context != null) {
            try {
                String hostip = getProxyHost();
                // Any non-null host counts as a proxy, an empty string included. Without a
                // fallback context, or when the lookup throws, the answer is false.
                if (null == hostip) {
                    ret = false;
                } else {
                    ret = true;
                }
            } catch (Exception e) {
            }
        }

        return ret;
    }

    /**
     * 获得网络类型。
     *
     * @return 网络类型成员定义
     */
    public static String getNetworkTypeName() {
        return resolveNetworkType(false);
    }

    private static String resolveNetworkType(boolean usingCache) {
        if (overrideState != null) {
            synchronized (NetworkUtils.class) {
                if (overrideState != null) {
                    return overrideState.typeName;
                }
            }
        }

        NetworkInfo networkInfo;
        if (usingCache) {
            networkInfo = getNetworkInfoPreferCached();
        } else {
            networkInfo = getActiveNetworkInfo();
        }
        if (null == networkInfo) {
            return "no_network"; // 没联网
        }

        String apn = "no_network";
        int type = networkInfo.getType();
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            apn = "wifi";
        } else {
            if (networkInfo.getExtraInfo() != null) {
                apn = networkInfo.getExtraInfo().toLowerCase();
            } else {
                apn = "unknown";
            }
            // Only mobile connections get APN matching: the lowercased extra info becomes the
            // first carrier token it contains, so CMNET becomes cmnet, and stays unchanged when no
            // token matches. Every other non-wifi type is reported as wifi.
            if (type == ConnectivityManager.TYPE_MOBILE) {
                if (apn.contains("cmwap")) {
                    apn = "cmwap";
                } else if (apn.contains("cmnet")) {
                    apn = "cmnet";
                } else if (apn.contains("uniwap")) {
                    apn = "uniwap";
                } else if (apn.contains("uninet")) {
                    apn = "uninet";
                } else if (apn.contains("3gwap")) {
                    apn = "3gwap";
                } else if (apn.contains("3gnet")) {
                    apn = "3gnet";
                } else if (apn.contains("ctwap")) {
                    apn = "ctwap";
                } else if (apn.contains("ctnet")) {
                    apn = "ctnet";
                }
            } else {
                apn = "wifi";
            }
        }
        return apn;
    }

    /**
     * 设置网络属性
     *
     * @param state 网络属性
     */
    public static void setNetworkState(NetworkSnapshot state) {
        synchronized (NetworkUtils.class) {
            overrideState = state;
        }

        // Passing null removes the override but keeps whatever cachedNetworkInfo held, possibly an
        // earlier snapshot's info.
        if (state != null) {
            cachedNetworkInfo = state.info;
        }
    }
}
