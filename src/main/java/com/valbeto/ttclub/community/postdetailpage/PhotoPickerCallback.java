/*
 * Connects the photo picker to the page: picked photos go to handleSelectedPhotos, the picker is
 * capped at nine photos, and it receives the paths already chosen.
 */
package com.valbeto.ttclub.community.postdetailpage;

import com.valbeto.ttclub.account.feedback.PhotoGridAdapter;
import com.valbeto.ttclub.photopicker.PhotoItem;
import com.valbeto.ttclub.photopicker.PhotoPickerListener;

import java.util.ArrayList;

class PhotoPickerCallback implements PhotoPickerListener {

    final CircleHelperPostPage page;

    PhotoPickerCallback(CircleHelperPostPage circleHelperPostPage)
    {
        page = circleHelperPostPage;
    }

    @Override
    public void onPhotosPicked(ArrayList<PhotoItem> urls) {
        page.handleSelectedPhotos(urls);
    }

    @Override
    public int getMaxCount() {
        return 9;
    }

    @Override
    public ArrayList<String> getSelectedPaths() {
        ArrayList<String> paths = new ArrayList<String>();
        // Only grid items with type 1 add a path; other selected items are left out of the
        // preselected list.
        for (PhotoGridAdapter.GridItem item : page.selectedPhotos) {
            if (item.type == 1) {
                paths.add(item.path);
            }
        }

        return paths;
    }
}
