package com.valbeto.ttclub.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.view.View;

import com.valbeto.ttclub.fileio.FileUtils;
import com.valbeto.ttclub.fileio.IoUtils;
import com.valbeto.ttclub.storage.AppCacheDir;

import java.io.File;
import java.io.FileOutputStream;
import java.util.regex.Pattern;

/**
 * 图片、文件、缓存和表情的帮助方法
 */
public class MediaUtils {

    /**
     * Matches emoji: pictographs, symbols, dingbats and the emoji variation selector.
     */
    public static final Pattern flagPattern = Pattern.compile("[\\x{1F000}-\\x{1FAFF}\\x{2600}-\\x{27BF}\\x{FE0F}]");

    /**
     * A new path for a screenshot or camera photo, in the app cache's screenshot folder.
     */
    public static String newScreenshotPath() {
        File dir = new File(AppCacheDir.getInstance().getCacheDirPath() + "screenshot");
        dir.mkdirs();
        return new File(dir, System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }

    /**
     * @return the path of the saved JPEG, or null when it could not be written
     */
    public static String saveScreenshot(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        String path = newScreenshotPath();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                return path;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(out);
        }
        return null;
    }

    /**
     * A file uri gives its path; a content uri gives the media store's file path, or null.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    /**
     * Lets the media scanner index the file so it shows in galleries.
     */
    public static void scanMediaFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    public static void enableOverScrollIfContent(View view) {
        view.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
    }

    /**
     * Asks for a garbage collection on a worker thread, after bitmaps were let go.
     */
    public static void scheduleGc() {
        TaskScheduler.execute(new GcTask());
    }

    /**
     * Size of the internal and external cache folders, e.g. "1.20 MB".
     */
    public static String getCacheSizeText(Context context) {
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        return Formatter.formatFileSize(context, size);
    }

    /**
     * Empties both cache folders on a worker, then runs done on the main thread.
     */
    public static void clearCacheAsync(Context context, Runnable done) {
        TaskScheduler.execute(1, new ClearCacheTask(context), done);
    }

    private static long sizeOf(File file) {
        if (file == null) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static class GcTask implements Runnable {
        @Override
        public void run() {
            System.gc();
        }
    }

    private static class ClearCacheTask implements Runnable {
        final Context context;

        ClearCacheTask(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            FileUtils.deleteRecursively(context.getCacheDir(), false);
            File external = context.getExternalCacheDir();
            if (external != null) {
                FileUtils.deleteRecursively(external, false);
            }
        }
    }
}
