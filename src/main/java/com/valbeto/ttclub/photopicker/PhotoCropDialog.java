/*
 * Dialog that shows a photo in the crop view and saves the cropped square. setPhotoSource loads
 * the file through DecodeImageTask then ShowCropTask, which share one ImageItem. Confirm runs
 * saveCroppedPhoto, whose SaveBitmapTask and SaveCompleteTask share another ImageItem and finish
 * by writing the saved path back to photoSource. The input listener is told false after a save and
 * true on cancel.
 */
package com.valbeto.ttclub.photopicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.view.View;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.fileio.FileUtils;
import com.valbeto.ttclub.framework.BaseDialog;
import com.valbeto.ttclub.framework.InputListener;
import com.valbeto.ttclub.util.ImageItem;
import com.valbeto.ttclub.util.TaskScheduler;
import com.valbeto.ttclub.util.ToastUtils;
import com.valbeto.ttclub.widget.dialog.ProgressDialog;

import java.io.IOException;

/**
 *
 * 照片裁剪对话框
 *
 */

class PhotoCropDialog extends BaseDialog {


    /**
     * Read by ShowCropTask to hand over the decoded bitmap.
     */
    PhotoCropImageView cropView;

    /**
     * Receives the saved file path in SaveCompleteTask. It is null until setPhotoSource is called.
     */
    PhotoPathHolder photoSource;

    public PhotoCropDialog(Context context, InputListener listener) {
        super(context, listener, true);
        setEnableSwipeGesture(false);
        initViews();
    }

    private void initViews() {
        View view = View.inflate(getContext(), R.layout.photo_crop_layout, null);
        getBaseLayer().addView(view, getBaseLayerLP());
        view.findViewById(R.id.photo_crop_cancel).setOnClickListener(new CancelClickListener(this));
        view.findViewById(R.id.photo_crop_yes).setOnClickListener(new ConfirmClickListener(this));
        cropView = (PhotoCropImageView) view.findViewById(R.id.photo_crop_view);
    }


    final void saveCroppedPhoto() {
        Bitmap cropped = cropView.getCroppedBitmap();
        //裁剪失败 提示
        if (cropped == null){
            // A null crop, for example when no bitmap was loaded, shows a toast and saves nothing.
            ToastUtils.showToast(R.string.save_failed);
            return;
        }
        // SaveCompleteTask dismisses this progress dialog once the save finishes.
        ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setText(R.string.photo_saving);
        progressDialog.show();

        ImageItem image = new ImageItem();
        TaskScheduler.execute(1, new SaveBitmapTask(this,cropped, image), new SaveCompleteTask(this,progressDialog, image),500L);
    }

    public void setPhotoSource(PhotoPathHolder photoSource) {
        this.photoSource = photoSource;
        String path = photoSource.getPath();
        // The source is stored even when its path is null or the file is absent. Nothing is loaded
        // then, the crop view stays blank, and confirm only shows the failure toast.
        if (path != null && FileUtils.exists2(path)) {
            loadPhoto(path);
        }
    }


    private void loadPhoto(String photoPath) {
        //加载图片
        ImageItem image = new ImageItem();
        TaskScheduler.execute(1, new DecodeImageTask(this,photoPath, image), new ShowCropTask(this,image));
    }

    /**
     * Maps the EXIF orientation tag to clockwise degrees: ROTATE_90 gives 90, ROTATE_180 gives
     * 180, ROTATE_270 gives 270. Normal, mirrored or missing tags, and unreadable files, give 0.
     */
    int readOrientation(String photoPath) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(photoPath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }
}
