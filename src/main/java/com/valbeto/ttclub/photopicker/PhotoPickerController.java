package com.valbeto.ttclub.photopicker;

import android.os.Message;

import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.framework.ResultHandler;

/**
 * OPEN_PHOTO_PICKER (obj PhotoPickerListener) opens the picker page; HANDLE_PICKED_PHOTO (obj
 * PhotoPathHolder) opens the crop dialog on the holder's photo, which writes the crop's path back.
 */
public class PhotoPickerController extends ResultHandler {

    public PhotoPickerController() {
        registerMessage(MessageCodes.OPEN_PHOTO_PICKER);
        registerMessage(MessageCodes.HANDLE_PICKED_PHOTO);
    }

    @Override
    public void onMessage(Message msg) {
        if (msg.what == MessageCodes.OPEN_PHOTO_PICKER && msg.obj instanceof PhotoPickerListener) {
            windowManager.pushWindow(new PhotoPickerPage(context, this, (PhotoPickerListener) msg.obj));
        } else if (msg.what == MessageCodes.HANDLE_PICKED_PHOTO && msg.obj instanceof PhotoPathHolder) {
            PhotoCropDialog dialog = new PhotoCropDialog(context, this);
            dialog.setPhotoSource((PhotoPathHolder) msg.obj);
            windowManager.pushWindow(dialog);
        }
    }
}
