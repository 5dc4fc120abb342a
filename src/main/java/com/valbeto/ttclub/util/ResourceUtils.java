/*
 * Static lookups of app resources through an application Context captured by init, which must run
 * first. Every getter treats an id of zero or below as absent and returns 0 or null without
 * touching Resources.
 */
package com.valbeto.ttclub.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * 读取应用资源的帮助类
 */
public class ResourceUtils {
    private static Context appContext;

    /**
     * One instance each, shared by every caller.
     */
    public static final Drawable redDrawable = new ColorDrawable(Color.RED);

    public static final Drawable blueDrawable = new ColorDrawable(Color.BLUE);

    public static void init(Context c) {
        // Keeping the application context rather than the caller's means this static field does
        // not hold onto an Activity.
        appContext = c.getApplicationContext();
    }

    /**
     * 获取int
     * @param id R.integer.XXX
     * @return integer
     */
    public static int getInteger2(int id) {
        if (id <= 0) {
            return 0;
        }

        return appContext.getResources().getInteger(id);
    }

    /**
     * 根据id资源名 获取像素大小
     * @param id R.dimen.xxx
     */
    public static int getDimensionPixel(int id) {
        if (id <= 0) {
            return 0;
        }

        return appContext.getResources().getDimensionPixelSize(id);
    }

    /**
     * @param id R.xxx
     */
    public static Bitmap getBitmap2(int id) {
        if (id <= 0) {
            return null;
        }

        Drawable dr = appContext.getResources().getDrawable(id);
        Bitmap bmp = null;
        // Returns null when the drawable is not a BitmapDrawable, for example a ColorDrawable.
        if (dr instanceof BitmapDrawable) {
            bmp = ((BitmapDrawable)dr).getBitmap();
        }

        return bmp;
    }

    /**
     * 获取图片drawable 根据R.drawable.xxx
     */
    public static Drawable getDrawable2(int id) {
        if (id <= 0) {
            return null;
        }

        return appContext.getResources().getDrawable(id);
    }
    /**
     * 获取颜色
     * @param id R.color.xxxx
     */
    public static int getColor2(int id) {
        if (id <= 0) {
            return 0;
        }

        // Returns a packed ARGB int; the 0 returned for a non-positive id reads as fully
        // transparent.
        return appContext.getResources().getColor(id);
    }

    /**
     * 获取colorStateList
     * @param id R.color.xxx
     */
    public static ColorStateList getColorStateList2(int id) {
        if (id <= 0) {
            return null;
        }

        return appContext.getResources().getColorStateList(id);
    }

    /**
     * 获取string
     * @param stringId R.string.xxx
     */
    public static String getString2(int stringId) {
        if (stringId <= 0) {
            return null;
        }

        return appContext.getResources().getString(stringId);
    }

}
