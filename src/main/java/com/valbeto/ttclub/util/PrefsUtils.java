/*
 * Static wrapper around one SharedPreferences file named setting_flags, opened in multi-process
 * mode. init must run before any other method, because every call reads the prefs field it sets.
 * Each put opens its own editor and commits synchronously, so it returns only after the write.
 */
package com.valbeto.ttclub.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtils {
    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context
                .getSharedPreferences("setting_flags", Context.MODE_MULTI_PROCESS);
    }

    public static void putString2(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    public static void putInt2(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }

    public static void putBoolean2(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    public static void putLong2(String key, long value) {
        prefs.edit().putLong(key, value).commit();
    }

    public static boolean contains(String key) {
        return prefs.contains(key);
    }

    /**
     * When the key is absent the default is 0 here, false for getBoolean and null for getString.
     */
    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int value) {
        return prefs.getInt(key, value);
    }

    public static long getLong(String key, long value) {
        return prefs.getLong(key, value);
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public static String getString(String key) {
        return getString(key, null);
    }

    public static String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

}
