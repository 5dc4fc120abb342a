/*
 * Places a thumbnail that arrives after binding into a grid image view, but only if that view
 * still shows the photo it was requested for.
 */
package com.valbeto.ttclub.account.feedback;

import android.graphics.Bitmap;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.util.BitmapCache;
import com.valbeto.ttclub.widget.AlphaImageView;

class PhotoLoadCallback implements BitmapCache.LoadCallback {

    final PhotoGridAdapter adapter;
    final AlphaImageView imageView;

    PhotoLoadCallback(PhotoGridAdapter adapter, AlphaImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, String path) {
        PhotoGridAdapter.GridItem localPhoto = (PhotoGridAdapter.GridItem) imageView.getTag();
        // The view may have been recycled for another item since the request. For example, a load
        // for a.jpg that finishes after the view was rebound to b.jpg fails this check and is
        // dropped.
        boolean equal = path != null && path.equals(localPhoto.path);
        if (localPhoto.type != 0) {
            if (bitmap != null && equal) {
                imageView.setImageBitmap(bitmap);
            }
        } else {
            // If the view now holds the add tile, its add icon is set again instead.
            imageView.setImageResource(R.drawable.account_feedback_photo_grid_add_pic);
        }
    }
}
