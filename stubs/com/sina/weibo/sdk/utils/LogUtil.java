// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which cannot be had: its logger.
package com.sina.weibo.sdk.utils;

import android.util.Log;

public final class LogUtil {

    private LogUtil() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
