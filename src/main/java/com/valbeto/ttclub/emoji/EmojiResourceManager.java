/*
 * Keeps one process-wide cache of decoded emoji bitmaps, keyed by asset path, and hands out a new
 * BitmapDrawable around the cached bitmap on each call. Because every caller gets its own
 * drawable, setEmojiText and the keyboard grid can set bounds on theirs without changing the
 * others. A path that fails to open or decode is not cached, so it is tried again on the next
 * call.
 */
package com.valbeto.ttclub.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.valbeto.ttclub.fileio.IoUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * 表情图片：按 assets 路径解码一次并缓存，每次取用返回新的 Drawable（各自设置边界）
 */
public class EmojiResourceManager {

    private static EmojiResourceManager instance;

    private final Context context;
    private final HashMap<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

    private EmojiResourceManager(Context context) {
        // The application context is kept so the singleton does not hold on to the Activity that
        // first asked for it.
        this.context = context.getApplicationContext();
    }

    /**
     * The context from the first call creates the instance, and contexts passed later are ignored.
     */
    public static synchronized EmojiResourceManager getInstance(Context context) {
        if (instance == null) {
            instance = new EmojiResourceManager(context);
        }
        return instance;
    }

    /**
     * @return 图片无法读取时为 null
     */
    public Drawable getDrawable(String path) {
        Bitmap bitmap = bitmaps.get(path);
        if (bitmap == null) {
            InputStream in = null;
            try {
                in = context.getAssets().open(path);
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The stream is closed whether open, decode or neither failed; it is still null
                // when open threw.
                IoUtils.closeQuietly(in);
            }
            // decodeStream returns null for data it cannot decode, and an IOException leaves
            // bitmap null too; in both cases nothing is stored.
            if (bitmap == null) {
                return null;
            }
            bitmaps.put(path, bitmap);
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
