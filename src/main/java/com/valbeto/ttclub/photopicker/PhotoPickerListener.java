package com.valbeto.ttclub.photopicker;

import java.util.ArrayList;

/**
 * obj of OPEN_PHOTO_PICKER: the picker's limit, the paths already chosen (shown selected), and the
 * result, which replaces the caller's whole selection.
 */
public interface PhotoPickerListener {

    void onPhotosPicked(ArrayList<PhotoItem> photos);

    int getMaxCount();

    ArrayList<String> getSelectedPaths();
}
