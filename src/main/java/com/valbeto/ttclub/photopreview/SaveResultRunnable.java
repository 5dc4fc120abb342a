/*
 * Reports the outcome of a photo save with a toast, reading the flag that the copy step left in
 * the shared result.
 */
package com.valbeto.ttclub.photopreview;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.util.ImageItem;
import com.valbeto.ttclub.util.MediaUtils;
import com.valbeto.ttclub.util.ToastUtils;

class SaveResultRunnable implements Runnable {
	
	final PhotoPreviewPanel.PhotoPageView pageView;
	final ImageItem result;
	final String savePath;
	
	SaveResultRunnable(PhotoPreviewPanel.PhotoPageView pageView, ImageItem result, String savePath) {
		this.pageView = pageView;
		this.result = result;
		this.savePath = savePath;
	}

	@Override
	public void run() {
		if(result.selected) {
			// On success the saved file is also passed to MediaUtils.scanMediaFile before the
			// success toast.
			MediaUtils.scanMediaFile(pageView.getContext(), savePath);
			ToastUtils.showToast(pageView.getContext(), R.string.save_success);
		} else {
			ToastUtils.showToast(pageView.getContext(), R.string.save_failed);
		}
	}

}
