/*
 * Shows the device's images in a three-column grid and lets the user pick up to the listener's
 * limit. The constructor builds the grid, then passes queryPhotos and showPhotos to TaskScheduler
 * with one shared list, and showPhotos marks the caller's paths as already chosen. With a limit of
 * one or less, a tap picks that photo and finishes at once. Otherwise taps toggle entries in
 * selected and the done button finishes. Finishing hands a copy of selected to the listener and
 * exits the page.
 */
package com.valbeto.ttclub.photopicker;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.framework.ActionListener;
import com.valbeto.ttclub.framework.BasePage;
import com.valbeto.ttclub.util.BitmapCache;
import com.valbeto.ttclub.util.TaskScheduler;
import com.valbeto.ttclub.util.ToastUtils;

import java.util.ArrayList;

/**
 *
 * 从媒体库选择照片，最多 getMaxCount 张
 *
 */
class PhotoPickerPage extends BasePage implements ImageItemView.ImageItemListener, View.OnClickListener {

    private static final int COLUMNS = 3;

    final PhotoPickerListener pickerListener;
    /**
     * Read once in the constructor, so later changes to the listener's limit do not reach this
     * page.
     */
    private final int maxCount;
    /** 选中的照片，按选择先后 */
    final ArrayList<PhotoItem> selected = new ArrayList<PhotoItem>();
    private final ImageGridAdapter adapter;
    private final BitmapCache bitmapCache;
    private final TextView doneButton;

    PhotoPickerPage(Context context, ActionListener listener, PhotoPickerListener pickerListener) {
        super(context, listener);
        this.pickerListener = pickerListener;
        maxCount = pickerListener.getMaxCount();
        setTitle(R.string.photo_picker_title);

        View view = View.inflate(context, R.layout.photo_picker_layout, null);
        getBaseLayer().addView(view, getContentLPForBaseLayer());
        doneButton = (TextView) view.findViewById(R.id.photo_picker_done);
        doneButton.setOnClickListener(this);
        // In single mode a tap already finishes the pick, so the done button would have nothing to
        // do.
        doneButton.setVisibility(maxCount > 1 ? View.VISIBLE : View.GONE);

        bitmapCache = new BitmapCache(context);
        adapter = new ImageGridAdapter(context, new ArrayList<PhotoItem>());
        adapter.setColumnCount(COLUMNS);
        adapter.setItemListener(this);
        // A limit above one gives the grid multiple-check items; otherwise single.
        adapter.setSelectedPosition(maxCount > 1 ? ImageItemView.MODE_MULTIPLE : ImageItemView.MODE_SINGLE);
        adapter.setCheckListener(bitmapCache);
        ((GridView) view.findViewById(R.id.photo_picker_grid)).setAdapter(adapter);

        // Shows a count of zero before any photos arrive. showPhotos refreshes it again once the
        // caller's earlier picks are marked.
        refreshDoneButton();
        // Final so both anonymous runnables can reach it: the first fills it from the media query
        // and the second hands it to showPhotos.
        final ArrayList<PhotoItem> photos = new ArrayList<PhotoItem>();
        TaskScheduler.execute(1, new Runnable() {
            @Override
            public void run() {
                photos.addAll(queryPhotos(getContext()));
            }
        }, new Runnable() {
            @Override
            public void run() {
                showPhotos(photos);
            }
        });
    }

    /**
     * 媒体库中的图片，按添加时间倒序
     */
    static ArrayList<PhotoItem> queryPhotos(Context context) {
        ArrayList<PhotoItem> items = new ArrayList<PhotoItem>();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.ORIENTATION};
        Cursor cursor = null;
        try {
            // The list is ordered by date added, newest first.
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            // A null cursor ends the loop at once, giving an empty list.
            while (cursor != null && cursor.moveToNext()) {
                PhotoItem item = new PhotoItem();
                // Column indexes follow the projection order: path, display name, date added,
                // orientation.
                item.path = cursor.getString(0);
                item.name = cursor.getString(1);
                item.dateAdded = cursor.getLong(2);
                item.orientation = cursor.getInt(3);
                // Rows without a file path are dropped, so every returned item has a non-null
                // path.
                if (item.path != null) {
                    items.add(item);
                }
            }
        } catch (Exception e) {
            // A failing query still returns the rows read before the failure.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }

    /**
     * The caller's chosen paths start selected, in the caller's order.
     */
    private void showPhotos(ArrayList<PhotoItem> photos) {
        // Each caller path marks the first unmarked photo with that path. For example, paths [b,
        // a] over photos [a, b, c] give selected = [b, a]. Paths missing from the media list are
        // dropped.
        for (String path : pickerListener.getSelectedPaths()) {
            for (PhotoItem photo : photos) {
                if (path.equals(photo.path) && !photo.selected) {
                    photo.selected = true;
                    selected.add(photo);
                    break;
                }
            }
        }
        adapter.addAll(photos);
        refreshDoneButton();
    }

    @Override
    public void onItemClick(ImageItemView view, PhotoItem item) {
        // In single mode the tapped item replaces any selection and is returned immediately,
        // without its check being drawn.
        if (maxCount <= 1) {
            selected.clear();
            selected.add(item);
            finishPick();
            return;
        }
        if (item.selected) {
            item.selected = false;
            selected.remove(item);
        } else if (selected.size() >= maxCount) {
            ToastUtils.showToast(getContext(), getResources().getString(R.string.photo_picker_limit, maxCount));
            return;
        } else {
            item.selected = true;
            selected.add(item);
        }
        view.refreshCheck();
        refreshDoneButton();
    }

    private void refreshDoneButton() {
        // The string gets the selected count and the limit as its two format arguments.
        doneButton.setText(getResources().getString(R.string.photo_picker_done, selected.size(), maxCount));
    }

    @Override
    public void onClick(View v) {
        finishPick();
    }

    private void finishPick() {
        // A copy is passed, so the caller's list is not tied to this page's selected list.
        pickerListener.onPhotosPicked(new ArrayList<PhotoItem>(selected));
        actionListener.onWindowExit(this, true);
    }

    @Override
    public void onPageDestroy() {
        // Clears the page's bitmap cache when the page is destroyed.
        bitmapCache.clear();
    }
}
