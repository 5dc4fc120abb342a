package com.valbeto.ttclub.storage;

import android.content.Context;

import com.valbeto.ttclub.framework.ContextProvider;

import java.io.File;

/**
 * The app's cache folders: the external cache dir when there is one, else the internal one.
 */
public class AppCacheDir {

    private static AppCacheDir instance;

    /**
     * Needs the framework's primary context to be set; the folders follow the current one.
     */
    public static synchronized AppCacheDir getInstance() {
        if (instance == null) {
            instance = new AppCacheDir();
        }
        return instance;
    }

    private Context context() {
        return ContextProvider.getPrimaryContext().getApplicationContext();
    }

    /**
     * @return the external cache dir, or null when no external storage is mounted
     */
    public String getPrimaryDir() {
        File dir = context().getExternalCacheDir();
        return dir == null ? null : dir.getAbsolutePath();
    }

    public String getFallbackDir() {
        return context().getCacheDir().getAbsolutePath();
    }

    /**
     * @return the primary dir, else the fallback, ending with a separator
     */
    public String getCacheDirPath() {
        String dir = getPrimaryDir();
        if (dir == null) {
            dir = getFallbackDir();
        }
        return dir + File.separator;
    }

    /**
     * Compressed images go here; ends with a separator.
     */
    public String getTempImageDir() {
        return getCacheDirPath() + "tempImage" + File.separator;
    }
}
