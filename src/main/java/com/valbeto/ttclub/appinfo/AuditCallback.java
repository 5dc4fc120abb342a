/*
 * Reads the audit response for ChannelManager. It takes the JSON entry under "data" keyed by the
 * manager's channel and compares that entry's version with the running app version. It then stores
 * an audit state through the manager and schedules a redirect when that state is positive.
 */
package com.valbeto.ttclub.appinfo;

import com.valbeto.ttclub.network.ResultCallback;
import com.valbeto.ttclub.util.StringUtils;

import org.json.JSONObject;

class AuditCallback implements ResultCallback {
    final ChannelManager manager;
    final String appVersion;

    /**
     * The manager supplies both the channel key and the place where the state is saved; the
     * version is captured when the request starts.
     */
    AuditCallback(ChannelManager channelManager, String version) {
        manager = channelManager;
        appVersion = version;
    }
    
    @Override
    public <T> void onSuccess(T obj, String content) {
        if (StringUtils.isEmpty(content)) {
            return;
        }
        
        try {
            JSONObject json = new JSONObject(content);
            JSONObject data = json.getJSONObject("data");
            JSONObject info = data.getJSONObject(manager.channel);
            if (info != null) {
                String version = info.getString("version");
                if (StringUtils.isNotEmpty(version)) {
                    // A positive comparison stores state 1 and redirects at once. An equal
                    // comparison takes isAudited from the server, stores it, and redirects only if
                    // it is above 0. A negative result leaves the stored state as it was.
                    int result = StringUtils.compareVersion(version, appVersion);
                    if (result > 0) {
                        manager.saveAuditState(1);
                        manager.scheduleRedirect();
                    } else if (result == 0) {
                        int isAudited = info.getInt("isAudited");
                        manager.saveAuditState(isAudited);
                        if (isAudited > 0) {
                            manager.scheduleRedirect();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A failed request leaves the stored state unchanged, so a later requestAudit will try again.
     */
    @Override
    public void onError(String message, int code) {
        
    }

}
