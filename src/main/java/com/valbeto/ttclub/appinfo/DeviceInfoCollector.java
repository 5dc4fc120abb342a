/*
 * Builds the static AppInfo and DeviceDetails once in init and serves them through getters, which
 * return null until init runs. App data comes from the package manager and ChannelManager, so
 * ChannelManager.init must come first. Device data comes from Build and DeviceInfo. It also holds
 * a UUID mixed from identifier hashes and a random UUID kept in preferences so it persists across
 * launches.
 */
package com.valbeto.ttclub.appinfo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.valbeto.ttclub.util.DeviceInfo;
import com.valbeto.ttclub.util.PrefsUtils;
import com.valbeto.ttclub.util.StringUtils;

import java.util.UUID;

public class DeviceInfoCollector {

    private static AppInfo appInfo;

    private static DeviceDetails deviceInfo;

    public static void init(Context context) {
        appInfo = new AppInfo();
        appInfo.marketChannel = ChannelManager.getInstance().getChannel();

        String versionName = null;
        // If the package lookup returns null or throws, the version code stays 10 and the name
        // becomes "2.6.0".
        int versionCode = 10;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (pInfo != null) {
                versionName = pInfo.versionName;
                versionCode = pInfo.versionCode;
            } else {
                versionName = "2.6.0";
            }
        } catch (Exception e) {
            e.printStackTrace();
            versionName = "2.6.0";
        }

        appInfo.versionCode = versionCode;
        appInfo.versionName = versionName;
        appInfo.packageName = context.getPackageName();

        deviceInfo = new DeviceDetails();
        deviceInfo.osVersion = Build.VERSION.RELEASE;
        deviceInfo.sdkVersion = Build.VERSION.SDK_INT;
        deviceInfo.model = Build.MODEL;
        deviceInfo.manufacturer = Build.MANUFACTURER;
        deviceInfo.androidId = DeviceInfo.getAndroidId();
        deviceInfo.imei = DeviceInfo.getImei();
        deviceInfo.macAddress = DeviceInfo.getMacAddress2();
        deviceInfo.simSerialNumber = DeviceInfo.getSimSerialNumber2();

        // The high 64 bits are the android id hash. The low 64 bits are the imei hash shifted up
        // 32 bits, OR'd with the sim serial hash. All three identifiers must be non-null here.
        UUID deviceUuid = new UUID(deviceInfo.androidId.hashCode(),
                ((long) deviceInfo.imei.hashCode() << 32) | deviceInfo.simSerialNumber.hashCode());
        deviceInfo.uuid = deviceUuid.toString();

        // The first run generates a random UUID and stores it under "UUid". Later runs reuse it,
        // so persistentId stays the same while the preferences survive.
        String uuid = PrefsUtils.getString("UUid", null);
        if (StringUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            PrefsUtils.putString2("UUid", uuid);
        }

        deviceInfo.persistentId = uuid;
    }


    public static AppInfo getAppInfo() {
        return appInfo;
    }

    public static DeviceDetails getDeviceInfo() {
        return deviceInfo;
    }

}
