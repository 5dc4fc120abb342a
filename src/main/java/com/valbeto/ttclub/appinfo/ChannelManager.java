/*
 * Reads the build's channel from the manifest meta-data and, for channels in the audit list, keeps
 * an audit state in SharedPreferences under the file and key "market_channel". init must run
 * before getInstance returns a non-null manager. requestAudit asks the server only while the
 * stored state is below 1; AuditCallback writes the answer back through saveAuditState and may
 * post a delayed REDIRECT event. Channels outside the list always count as passed.
 */
package com.valbeto.ttclub.appinfo;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.valbeto.ttclub.framework.Constants.EventType;
import com.valbeto.ttclub.framework.Event;
import com.valbeto.ttclub.framework.EventBus;
import com.valbeto.ttclub.network.HttpMethod;
import com.valbeto.ttclub.network.NetworkManager;

import java.util.ArrayList;

public class ChannelManager {

    /**
     * Set by init; null until init runs, and a second init replaces it.
     */
    private static ChannelManager instance;
    private ArrayList<String> auditChannels = new ArrayList<String>();
    private Context context;
    /**
     * Package-private so AuditCallback can use it as the key of its JSON entry.
     */
    String channel;

    private ChannelManager(Context context) {
        this.context = context;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing meta-data bundle throws here, and the catch falls back to the channel
            // "unknow".
            channel = appInfo.metaData.getString("UMENG_CHANNEL");
        } catch (Exception e) {
            e.printStackTrace();
            channel = "unknow";
        }

        initAuditChannels();
    }
    
    // channels whose store audit state decides what the app shows
    private void initAuditChannels() {
        auditChannels.add("xiaomi");
    }

    public static void init(Context context) {
        instance = new ChannelManager(context);
    }

    public static ChannelManager getInstance() {
        return instance;
    }

    public String getChannel() {
        return channel;
    }

    public boolean isAuditPassed() {
        if (isAuditChannel()) {
            SharedPreferences prefs = context.getSharedPreferences("market_channel",
                    Context.MODE_PRIVATE);
            // -1 means nothing has been stored yet. Only exactly 1 counts as passed, so -1, 0 or
            // any other value all return false.
            int isAuditPassed = prefs.getInt("market_channel", -1);
            return isAuditPassed == 1 ? true : false;
        }
        return true;
    }

    public void requestAudit() {
        if (isAuditChannel()) {
            SharedPreferences prefs = context.getSharedPreferences("market_channel",
                    Context.MODE_PRIVATE);
            int isAuditPassed = prefs.getInt("market_channel", -1);
            // Once 1 is stored, no further requests are made; -1 or 0 triggers a request.
            // DeviceInfoCollector.init must have run first, because the app version is read from
            // it.
            if (isAuditPassed < 1) {
                String appVersion = DeviceInfoCollector.getAppInfo().versionName;
                NetworkManager.createClient().request("http://api.app-home.example/android_audit_new.html",
                        HttpMethod.GET, new AuditCallback(this, appVersion));
            }
        }
    }

    final void scheduleRedirect() {
        Event event = Event.create(EventType.REDIRECT);
        // The REDIRECT event is delivered 300 ms after it is posted.
        EventBus.getInstance().postDelayed(event, 300L);
    }

    void saveAuditState(int state) {
        SharedPreferences prefs = context.getSharedPreferences("market_channel",
                Context.MODE_PRIVATE);
        // commit writes synchronously, so isAuditPassed sees the new state as soon as this
        // returns.
        prefs.edit().putInt("market_channel", state).commit();
    }

    private boolean isAuditChannel() {
        return auditChannels.contains(channel);
    }


}
