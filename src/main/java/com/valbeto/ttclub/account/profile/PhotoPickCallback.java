/*
 * Carries a picked photo path to the photo handler. When a non-null path is set back, it records
 * the path on the page and uploads it as the new avatar.
 */
package com.valbeto.ttclub.account.profile;

import com.valbeto.ttclub.account.session.ProfileRequest;
import com.valbeto.ttclub.photopicker.PhotoPathHolder;

class PhotoPickCallback implements PhotoPathHolder {
    final PersonalInfoPage page;
    final String path;

    PhotoPickCallback(PersonalInfoPage page, String path) {
        this.page = page;
        this.path = path;
    }

    @Override
    public void setPath(String path) {
        // A null path does nothing, so no upload and no toast follow.
        if (path != null) {
            page.imagePath = path;
            ProfileRequest request = new ProfileRequest(page.getContext());
            request.uploadAvatar(path, page.new AvatarUploadCallback());
        }
    }

    @Override
    public String getPath() {
        return path;
    }
}
