// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which cannot be had: the parameters of an open
// API call.
package com.sina.weibo.sdk.net;

import java.util.LinkedHashMap;

public class WeiboParameters {

    private final LinkedHashMap<String, String> values = new LinkedHashMap<>();

    public WeiboParameters(String appKey) {
        values.put("source", appKey);
    }

    public void put(String key, String value) {
        values.put(key, value);
    }

    public void put(String key, long value) {
        values.put(key, String.valueOf(value));
    }

    public String get(String key) {
        return values.get(key);
    }
}
