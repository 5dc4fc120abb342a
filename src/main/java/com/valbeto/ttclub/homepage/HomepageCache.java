package com.valbeto.ttclub.homepage;

import android.content.Context;

import com.valbeto.ttclub.util.CacheStore;

/**
 * The home tab's own cache: the last homePage reply and the last first feed page, shown at start
 * before the network answers.
 */
public class HomepageCache {

    private static final String KEY_HOMEPAGE = "homepage_cache_data";
    private static final String KEY_FEEDS = "homepage_feed_cache_data";

    public static class CachedHomepage {
        public String json;
    }

    private static CachedHomepage load(Context context, String key) {
        String json = CacheStore.getInstance(context).get(key);
        if (json == null) {
            return null;
        }
        CachedHomepage cached = new CachedHomepage();
        cached.json = json;
        return cached;
    }

    public static CachedHomepage loadHomepage(Context context) {
        return load(context, KEY_HOMEPAGE);
    }

    public static CachedHomepage loadFeeds(Context context) {
        return load(context, KEY_FEEDS);
    }

    public static void saveHomepage(Context context, String json) {
        CacheStore.getInstance(context).put(KEY_HOMEPAGE, json);
    }

    /**
     * Saves a feed page.
     */
    public static void save(Context context, String json) {
        CacheStore.getInstance(context).put(KEY_FEEDS, json);
    }
}
