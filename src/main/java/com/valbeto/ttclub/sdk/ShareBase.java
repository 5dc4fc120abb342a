/*
 * Shared helpers for the platform share classes: toasts for a missing or outdated client app, and
 * thumbnail loading with fallbacks. loadThumbnail tries the given path, then ShareManager's image
 * path, then the app icon. getThumbnailBytes turns the resulting bitmap into JPEG bytes.
 */
package com.valbeto.ttclub.sdk;

import android.graphics.Bitmap;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.share.ShareManager;
import com.valbeto.ttclub.util.BitmapUtils;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.ToastUtils;

import java.io.ByteArrayOutputStream;

public abstract class ShareBase {

    public static void showNotInstalledTip() {
        ToastUtils.showToast(R.string.share_app_not_installed);
    }

    public static void showVersionLowTip() {
        ToastUtils.showToast(R.string.share_app_verion_low);
    }

    public byte[] getThumbnailBytes(String imagePath) {
        Bitmap thumbnail = loadThumbnail(imagePath);
        if (thumbnail == null)
            return null;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG at quality 100. The bitmap is recycled once compressed, so the caller gets only the
        // bytes. The result is null only when loadThumbnail returns null.
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] result = baos.toByteArray();
        thumbnail.recycle();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public Bitmap loadThumbnail(String path) {
        // The bitmap is decoded with a 150x150 target.
        Bitmap thumbnail = BitmapUtils.decodeSampledBitmap(path, 150, 150);
        if (thumbnail == null) {
            String imagePath = ShareManager.getInstance().getImagePath();
            thumbnail = BitmapUtils.decodeSampledBitmap(imagePath, 150, 150);
            if (thumbnail == null) {
                // The last fallback is the app icon, scaled to exactly 150x150; the source bitmap
                // is recycled after the scaled copy is made.
                Bitmap old = ResourceUtils.getBitmap2(R.drawable.app_icon);
                thumbnail = Bitmap.createScaledBitmap(old, 150, 150, true);
                old.recycle();
                return thumbnail;
            }
        }
        return thumbnail;
    }
}
