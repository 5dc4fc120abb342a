/*
 * Contract for the backend that Analytics drives. start is called right after the backend is
 * created, and then come lifecycle calls, page starts, and events carrying either a type string or
 * a key-value map.
 */
package com.valbeto.ttclub.stat;

import android.content.Context;

import java.util.HashMap;

public interface StatsBackend {
    public void onResume(Context context);
    public void onPageStart(String pageName);
    public void onPause(Context context);
    public void onEvent(String pageName, String eventId, String type);
    public void onEventMap(String eventId, HashMap<String, String> eventMap);
    public void start();
}
