/*
 * Feeds a grid of picked feedback photos plus an add tile, and loads the thumbnails through a
 * BitmapCache. Each bound view carries its GridItem as its tag. That tag is how the single onClick
 * method and PhotoLoadCallback find the item a recycled view now shows. Taps on a photo or on its
 * delete badge are passed to the optional PhotoActionListener.
 */
package com.valbeto.ttclub.account.feedback;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.util.BitmapCache;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.widget.AlphaImageView;

import java.util.ArrayList;

public class PhotoGridAdapter extends ArrayAdapter<PhotoGridAdapter.GridItem> implements View.OnClickListener {

    private Context context;
    private BitmapCache imageLoader;
    private PhotoActionListener actionListener;
    /**
     * Edge length in pixels asked for each thumbnail, taken from the space_60 dimension.
     */
    private int thumbSize;

    public interface PhotoActionListener {
        void onPhotoClick(PhotoGridAdapter.GridItem photo);
        void onPhotoDelete(PhotoGridAdapter.GridItem photo);
    }

    public static class GridItem {
        public int type = 1;  // 0 表示是添加按钮，非0 表示是照片
        public String path;
    }

    public PhotoGridAdapter(Context context, ArrayList<GridItem> list) {
        super(context, 0, list);
        this.context = context;
        thumbSize = ResourceUtils.getDimensionPixel(R.dimen.space_60);
    }

    /**
     * Must be set before any photo item (type not 0) is bound, since bindItem calls the loader
     * without a null check.
     */
    public void setImageLoader(BitmapCache loader) {
        imageLoader = loader;
    }

    public void setActionListener(PhotoActionListener listener) {
        actionListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.account_feedback_photo_grid_item, null);
        }
        bindItem(convertView, getItem(position));
        return convertView;
    }

    private void bindItem(View view, GridItem photo) {
        AlphaImageView imageView = (AlphaImageView) view.findViewById(R.id.feedback_photo_grid_imageview);
        // The adapter itself is the click listener for both views, and the tag tells it which item
        // was hit.
        imageView.setOnClickListener(this);
        imageView.setTag(photo);
        ImageView deleteView = (ImageView) view.findViewById(R.id.feedback_photo_grid_delete);
        deleteView.setTag(photo);
        deleteView.setOnClickListener(this);
        // 设置图片
        if (photo.type == 0) {
            imageView.setImageResource(R.drawable.account_feedback_photo_grid_add_pic);
            // The add tile has no delete badge, so a recycled view must have the badge hidden
            // again.
            deleteView.setVisibility(View.GONE);
        } else {
            // Set visible explicitly because this view may have shown the add tile before.
            deleteView.setVisibility(View.VISIBLE);
            // A callback bound to this image view is passed so that a thumbnail arriving later can
            // still be placed. A null return shows the placeholder in the meantime.
            Bitmap bitmap = imageLoader.loadBitmap(photo.path, thumbSize, new PhotoLoadCallback(this, imageView));
            if (bitmap == null) {
                if (photo.type != 0) {
                    imageView.setImageDrawable(BitmapCache.getPlaceholder());
                }
            } else {
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        GridItem photo = (GridItem) v.getTag();
        // Ids other than the two views are ignored, and clicks are dropped when no listener is
        // set.
        if (id == R.id.feedback_photo_grid_delete) {
            if (actionListener != null) {
                actionListener.onPhotoDelete(photo);
            }
        } else if (id == R.id.feedback_photo_grid_imageview) {
            if (actionListener != null) {
                actionListener.onPhotoClick(photo);
            }
        }
    }

}
