/*
 * Application-wide holder that routes share requests either to per-platform senders or to an app
 * the user picked, and logs analytics for each share. init must run before getInstance, which
 * returns null until then. The stored context supplies resources, the FileProvider URI and
 * activity starts. Before a channel share, it writes the app icon as a PNG into a cache folder and
 * keeps that path for getImagePath. Share parameters are read from the request intent through
 * ShareBuilder.
 */
package com.valbeto.ttclub.share;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.FileProvider;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.stat.Analytics;
import com.valbeto.ttclub.storage.AppCacheDir;
import com.valbeto.ttclub.util.StringUtils;
import com.valbeto.ttclub.fileio.FileUtils;
import com.valbeto.ttclub.fileio.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Iterator;

public class ShareManager {

    private static ShareManager s_instance;
    private Context context;
    /**
     * Stays null until an icon write succeeds, and keeps the last good path after later failures.
     */
    private String imagePath = null;

    private ShareManager(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        s_instance = new ShareManager(context);
    }

    public static ShareManager getInstance() {
        return s_instance;
    }

    public String getImagePath() {
        return imagePath;
    }

    // Writes the app icon into a cache folder once, so shares can attach it as an image file.
    private void prepareIconFile() {
        // An earlier file is reused only while it still exists; a deleted one is written again.
        if (imagePath != null) {
            if (FileUtils.exists2(imagePath)) {
                return;
            }
        }

        String folder = AppCacheDir.getInstance().getPrimaryDir();
        // Uses the fallback cache directory when the primary is empty. With neither, no icon is
        // written and imagePath keeps its old value.
        if (StringUtils.isEmpty(folder)) {
            folder = AppCacheDir.getInstance().getFallbackDir();
        }
        if (StringUtils.isEmpty(folder)) {
            return;
        }

        // For example, "/cache/img" becomes "/cache/img/", giving "/cache/img/app_icon.png".
        if (!folder.endsWith(File.separator)) {
            folder += File.separator;
        }
        String path = folder + "app_icon.png";
        boolean prepared = false;
        // The drawable must be a BitmapDrawable, since this cast runs outside the try block.
        Bitmap bitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.app_icon)).getBitmap();
        FileOutputStream out = null;
        try {
            File folderFile = new File(folder);
            if (!folderFile.exists()) {
                folderFile.mkdirs();
            }
            File file = new File(path);
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality argument has no effect. The file counts as prepared
            // only when compress reports success.
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 70, out)) {
                out.flush();
                prepared = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on failure alike.
            IoUtils.closeQuietly(out);
        }

        if (prepared) {
            imagePath = path;
        }
    }

    public void share(String channel, Intent data) {
        prepareIconFile();
        // Parameters are logged before dispatch, so even an unrecognised channel logs a share
        // event and then sends nothing.
        Bundle bundle = ShareBuilder.getShareParams(data);
        reportShareParams(bundle, channel);

        if ("qq".equals(channel)) {
            com.valbeto.ttclub.sdk.ShareManager.getInstance().shareQq(data);
            Analytics.onPageStart("qq_share");

        } else if ("qzone".equals(channel)) {
            com.valbeto.ttclub.sdk.ShareManager.getInstance().shareQqZone(data);
            Analytics.onPageStart("qqzone_share");

        } else if ("wechat_friends".equals(channel)) {
            com.valbeto.ttclub.sdk.ShareManager.getInstance().shareWechatSession(data);
            Analytics.onPageStart("wechat_share");

        } else if ("wechat_timeline".equals(channel)) {
            com.valbeto.ttclub.sdk.ShareManager.getInstance().shareWechatTimeline(data);
            Analytics.onPageStart("wechat_zone_share");

        } else if ("weibo".equals(channel)) {
            com.valbeto.ttclub.sdk.ShareManager.getInstance().shareSina(data);
            Analytics.onPageStart("weibo_share");
        }

    }

    private void reportShareParams(Bundle bundle, String channel) {
        // A missing or empty bundle logs a plain share_button event. Otherwise each extra is
        // logged by its string form, so a null value becomes "null".
        if (bundle == null || bundle.isEmpty()) {
            Analytics.onEvent("share_button", "share_button", "share_button");
        } else {
            Iterator<String> keys = bundle.keySet().iterator();
            HashMap<String, String> map = new HashMap<String, String>();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, String.valueOf(bundle.get(key)));
            }
            if (!map.isEmpty()) {
                Analytics.onEventMap("share_button", map);
            }
        }
    }

    public void shareToComponent(Intent comp, Intent data) {
        // With either intent null, nothing is logged or started.
        if (data == null || comp == null) {
            return;
        }
        Bundle bundle = ShareBuilder.getShareParams(data);
        reportShareParams(bundle, "more");

        Intent intent = ShareBuilder.buildShareIntent(data);
        // Only the component of comp is used, to aim the built share intent at that app.
        ComponentName componentName = comp.getComponent();
        intent.setComponent(componentName);
        try {
            // A local image goes along as a content URI the chosen app may read.
            String image = ShareBuilder.getImageUrl(data);
            if (ShareBuilder.getShareType(data) == 2 && StringUtils.isNotEmpty(image) && !image.startsWith("http")) {
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context,
                        context.getPackageName() + ".share", new File(image)));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getDefaultTitle() {
        return context.getResources().getString(R.string.share_default_title);
    }

}
