/*
 * Shows one cell of a photo grid: a square thumbnail, plus a check mark in multiple mode, with
 * taps passed to a listener. The setters store the listener, the mode and the BitmapCache. bind
 * then shows the placeholder and asks the cache for a bitmap of the cell's size, which arrives in
 * onBitmapLoaded. Call setSelectionMode and setCheckListener before bind, since bind reads both.
 */
package com.valbeto.ttclub.photopicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.util.BitmapCache;
import com.valbeto.ttclub.util.DeviceInfo;

/**
 * 图片网格中的一格：方形缩略图，多选模式下右上角显示勾选状态
 */
class ImageItemView extends FrameLayout implements View.OnClickListener, BitmapCache.LoadCallback {

    /** 单选：点选即返回 */
    static final int MODE_SINGLE = 0;
    /** 多选：显示勾选标记 */
    static final int MODE_MULTIPLE = 1;

    interface ImageItemListener {
        void onItemClick(ImageItemView view, PhotoItem item);
    }

    private final ImageView imageView;
    private final ImageView checkView;
    private final int size;
    private ImageItemListener itemListener;
    /**
     * -1 matches neither mode, so the check mark stays hidden until a mode is set.
     */
    private int selectionMode = -1;
    private BitmapCache bitmapCache;
    private PhotoItem item;

    /**
     * The cell is a square, the screen width shared by columnCount columns.
     */
    ImageItemView(Context context, int columnCount) {
        super(context);
        // For example, 1080 pixels over 4 columns gives 270; Math.max makes a column count of 0 or
        // less act as 1. Only the height is set here, and the width matches the parent.
        size = DeviceInfo.screenWidth / Math.max(columnCount, 1);
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        checkView = new ImageView(context);
        addView(checkView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        setOnClickListener(this);
    }

    void setItemListener(ImageItemListener itemListener) {
        this.itemListener = itemListener;
    }

    void setSelectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
    }

    void setCheckListener(BitmapCache bitmapCache) {
        this.bitmapCache = bitmapCache;
    }

    void bind(PhotoItem item) {
        this.item = item;
        checkView.setVisibility(selectionMode == MODE_MULTIPLE ? VISIBLE : GONE);
        refreshCheck();
        // Set before the load starts, so a reused cell does not keep showing the previous photo.
        imageView.setImageDrawable(BitmapCache.getPlaceholder());
        if (bitmapCache != null) {
            // Without a cache, the cell keeps the placeholder.
            bitmapCache.loadBitmap(item.path, size, this);
        }
    }

    /**
     * Needs bind first, since it reads item; call it again after changing item.selected to update
     * the mark.
     */
    void refreshCheck() {
        checkView.setImageResource(item.selected ? R.drawable.photo_picker_checked : R.drawable.photo_picker_unchecked);
    }

    @Override
    public void onBitmapLoaded(Bitmap bmp, String filepath) {
        // A recycled cell may show another photo by the time an earlier load ends.
        if (bmp != null && item != null && filepath.equals(item.path)) {
            imageView.setImageBitmap(bmp);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps before the first bind, or while no listener is set, are dropped.
        if (itemListener != null && item != null) {
            itemListener.onItemClick(this, item);
        }
    }
}
