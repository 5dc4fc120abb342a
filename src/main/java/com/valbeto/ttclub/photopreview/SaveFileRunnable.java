/*
 * Copies a cached image file to a target path and records failure in the result object it shares
 * with SaveResultRunnable.
 */
package com.valbeto.ttclub.photopreview;

import com.valbeto.ttclub.util.ImageItem;
import com.valbeto.ttclub.fileio.FileUtils;

import java.io.File;

class SaveFileRunnable implements Runnable {
	
	final PhotoPreviewPanel.PhotoPageView pageView;
	final File file;
	final String targetPath;
	final ImageItem result;
	
	SaveFileRunnable(PhotoPreviewPanel.PhotoPageView pageView, File file, String targetPath, ImageItem result) {
		this.pageView = pageView;
		this.file = file;
		this.targetPath = targetPath;
		this.result = result;
	}

	@Override
	public void run() {
		try {
			FileUtils.copyFile(file, new File(targetPath));
		} catch (Exception e) {
			// Any exception clears the flag, which starts true, and SaveResultRunnable reads it to
			// choose its toast.
			result.selected = false;
		}
	}

}
