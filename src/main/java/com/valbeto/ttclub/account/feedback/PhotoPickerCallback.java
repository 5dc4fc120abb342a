/*
 * Connects the photo picker to FeedbackController. It caps the selection at nine, matching the
 * grid limit, and reports the photos already in the grid so the picker starts from them. It then
 * passes the picked list to setPhotos, which replaces the grid.
 */
package com.valbeto.ttclub.account.feedback;

import com.valbeto.ttclub.photopicker.PhotoItem;
import com.valbeto.ttclub.photopicker.PhotoPickerListener;

import java.util.ArrayList;

/**
 * 选择图片结果回调
 */
class PhotoPickerCallback implements PhotoPickerListener {
    final FeedbackController controller;

    PhotoPickerCallback(FeedbackController controller) {
        this.controller = controller;
    }

    @Override
    public void onPhotosPicked(ArrayList<PhotoItem> list) {
        controller.setPhotos(list);
    }

    @Override
    public int getMaxCount() {
        return 9;
    }

    @Override
    public ArrayList<String> getSelectedPaths() {
        ArrayList<String> pickedList = new ArrayList<>();

        // Only type 1 items are photos; the add button is skipped.
        for (PhotoGridAdapter.GridItem item : controller.photoItems) {
            if (item.type == 1) {
                pickedList.add(item.path);
            }
        }

        return pickedList;
    }
}
