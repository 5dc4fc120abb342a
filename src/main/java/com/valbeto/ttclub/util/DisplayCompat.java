package com.valbeto.ttclub.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar and navigation bar facts, and the translucent status bar window style.
 */
public class DisplayCompat {

    /** Used when the status bar height can't be read or the bar is hidden. */
    public static int defaultStatusBarHeight = 0;

    private static boolean statusBarTranslucent = false;

    public static boolean isWindowStyleSupported(Activity activity) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Lets content run under the status bar; views at the top then add getStatusBarHeight.
     */
    public static void applyWindowStyle(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        statusBarTranslucent = true;
    }

    public static boolean isStatusBarTranslucent() {
        return statusBarTranslucent;
    }

    public static boolean canReadStatusBarHeight() {
        return Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android") > 0;
    }

    public static int getStatusBarHeight(Context context) {
        return getSystemDimen(context, "status_bar_height", defaultStatusBarHeight);
    }

    /**
     * True when the system is configured to draw an on-screen navigation bar.
     */
    public static boolean hasNavigationBar() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

    public static int getNavigationBarHeight(Context context) {
        return getSystemDimen(context, "navigation_bar_height", 0);
    }

    private static int getSystemDimen(Context context, String name, int fallback) {
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : fallback;
    }
}
