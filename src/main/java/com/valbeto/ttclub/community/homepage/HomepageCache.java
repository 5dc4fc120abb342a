/*
 * Keeps the feed and hot-post JSON in a shared CacheStore, each under its own key and tagged with
 * the app version that saved it. Saving prefixes the text with the current version name and a
 * separator; reading splits that off and returns the data only when StringUtils.compareVersion
 * ranks the stored version at or above the running one, so data saved by an older build reads as
 * absent. The CacheStore is fetched lazily from the first Context passed in and reused afterwards.
 */
package com.valbeto.ttclub.community.homepage;

import android.content.Context;

import com.valbeto.ttclub.appinfo.DeviceInfoCollector;
import com.valbeto.ttclub.util.CacheStore;
import com.valbeto.ttclub.util.StringUtils;

public class HomepageCache {

    /**
     * Read once when the class loads and used for every version check.
     */
    private static final String versionTag = DeviceInfoCollector.getAppInfo().versionName;

    private static CacheStore cacheStore;

    private static void ensureCache(Context context) {
        if (cacheStore == null) {
            cacheStore = CacheStore.getInstance(context);
        }
    }

    /**
     * Runs the full read and parse, so a stale or malformed entry counts as missing.
     */
    public static boolean hasHomepageCache(Context context) {
        return getHomepageCache(context) != null;
    }

    public static boolean hasHotPostsCache(Context context) {
        return getHotPostsCache(context) != null;
    }

    public static String getHomepageCache(Context context) {
        ensureCache(context);
        String cache = cacheStore.get("community_homepage_cache_data");
        if (cache != null) {
            return parseCacheEntry(cache).data;
        }
        return null;
    }

    public static String getHotPostsCache(Context context) {
        ensureCache(context);
        String cache = cacheStore.get("community_hot_posts_cache_data");
        if (cache != null) {
            return parseCacheEntry(cache).data;
        }
        return null;
    }

    public static void saveHomepageCache(Context context, String jsonString) {
        ensureCache(context);
        cacheStore.put("community_homepage_cache_data", withVersionTag(jsonString));
    }

    public static void saveHotPostsCache(Context context, String jsonString) {
        ensureCache(context);
        cacheStore.put("community_hot_posts_cache_data", withVersionTag(jsonString));
    }

    /**
     * Empty or null input gives null instead of a tagged string.
     */
    private static String withVersionTag(String json) {
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        return DeviceInfoCollector.getAppInfo().versionName + "#community_version_tag#" + json;
    }

    private static CacheEntry parseCacheEntry(final String source) {
        CacheEntry entry = new CacheEntry();
        // The separator must follow at least one character; if it is missing or at index 0 both
        // fields stay null. For 'abc#community_version_tag#{}' the separator is at index 3,
        // version is 'abc', and data is '{}' if 'abc' passes the check.
        int separator = source.indexOf("#community_version_tag#");
        if (separator > 0) {
            entry.version = source.substring(0, separator);
            if (!hasValidVersion(entry.version)) {
                entry.data = null;
            } else {
                entry.data = source.substring(separator + "#community_version_tag#".length());
            }
        }
        return entry;
    }

    private static boolean hasValidVersion(String version) {
        return StringUtils.compareVersion(version, versionTag) >= 0;
    }

    public static class CacheEntry {
        public String version; // version of the app bound to the cached data
        public String data;
    }
}
