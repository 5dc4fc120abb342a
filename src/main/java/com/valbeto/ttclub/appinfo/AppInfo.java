/*
 * Holds the app's version name, version code, market channel and package name as public fields,
 * which DeviceInfoCollector fills in; toString renders only the first three, one "key : value"
 * line each.
 */
package com.valbeto.ttclub.appinfo;

public class AppInfo {
    public String versionName;
    public int versionCode; 
    public String marketChannel;
    public String packageName;

    /**
     * Package-private, so only code in this package creates instances.
     */
    AppInfo() {
    }


    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("versionName").append(" : ").append(versionName).append("\n");
        builder.append("versionCode").append(" : ").append(versionCode).append("\n");
        builder.append("marketChannel").append(" : ").append(marketChannel).append("\n");

        return builder.toString();
    }

}
