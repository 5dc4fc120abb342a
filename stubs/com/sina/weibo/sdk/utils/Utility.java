// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which cannot be had: a unique id for shared
// objects.
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public final class Utility {

    private Utility() {
    }

    public static String generateGUID() {
        return UUID.randomUUID().toString();
    }
}
