/*
 * Passes the action sheet choice to the page: id "2" opens the gallery and id "1" the camera,
 * matching the ids set in showPhotoSourcePanel; other ids are ignored.
 */
package com.valbeto.ttclub.account.profile;

import com.valbeto.ttclub.widget.ActionSheetPanel;

/**
 * 图片来源选择监听类
 */
class PhotoSourceListener implements ActionSheetPanel.OnActionSheetClickListener {
    final PersonalInfoPage page;

    PhotoSourceListener(PersonalInfoPage page) {
        this.page = page;
    }

    @Override
    public void onActionSheetItemClick(String id) {
        if (String.valueOf(2).equals(id)) {
            page.pickFromGallery();
        } else if (String.valueOf(1).equals(id)) {
            page.takePhoto();
        }
    }
}
