/*
 * Static facade over one StatsBackend. init creates and starts it, and each tracking call runs its
 * check hook and then forwards to the backend. Any call other than init throws
 * IllegalArgumentException until init has run. createBackend is always called with type 2, which
 * yields an AnalyticsTracker built on the application context.
 */
package com.valbeto.ttclub.stat;

import android.content.Context;

import com.valbeto.ttclub.umeng.AnalyticsTracker;

import java.util.HashMap;

public class Analytics {

    /**
     * Set by init; a second init replaces it with a new, freshly started backend.
     */
    private static StatsBackend backend;
    
    public static void init(Context context) {
        backend = createBackend(context, 2);
        backend.start();
    }
    
    private static void checkInitialized() {
        if (backend == null) throw new IllegalArgumentException("must call init first!!");
    }
    
    public static void onResume(Context context) {
        checkInitialized();
        backend.onResume(context);
    }

    public static void onPause(Context context) {
        checkInitialized();
        backend.onPause(context);
    }

    public static void onPageStart(String pageName) {
        checkPage(pageName, pageName);
        checkInitialized();
        backend.onPageStart(pageName);
    }
    
    public static void onEventValue(String pageName, String eventId, int acc) {
        checkPage(pageName, eventId);
        checkInitialized();
        // The count goes to the backend as a decimal string in the type argument; for example, 5
        // is sent as "5".
        backend.onEvent(pageName, eventId, String.valueOf(acc));
    }
    
    public static void onEvent(String pageName, String eventId, String type) {
        checkEvent(pageName, eventId, type);
        checkInitialized();
        backend.onEvent(pageName, eventId, type);
    }
    
    public static void onEventMap(String eventId, HashMap<String, String> eventMap) {
        checkEventMap(eventId, eventMap);
        checkInitialized();
        backend.onEventMap(eventId, eventMap);
    }

    private static StatsBackend createBackend(Context context, int type) {
        // The backend receives the application context, so an Activity passed to init is not kept
        // by it.
        Context appContext = context.getApplicationContext();
        
        // type 2 selects the Umeng tracker
        if (type == 2) {
            return new AnalyticsTracker(appContext);
        }

        // Only type 2 yields a backend; any other value returns null.
        return null;

    }

    private static void checkPage(String pageName, String eventId) {

    }

    private static void checkEvent(String pageName, String eventId, String type) {

    }

    private static void checkEventMap(String eventId, HashMap<String, String> eventMap) {

    }

}
