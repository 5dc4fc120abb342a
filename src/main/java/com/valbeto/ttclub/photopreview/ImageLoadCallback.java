/*
 * Receives the result of a remote image load for one preview page, showing the bitmap or switching
 * the page's loading text to a failure message.
 */
package com.valbeto.ttclub.photopreview;

import android.graphics.Bitmap;
import android.view.View;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.image.ImageLoader;

class ImageLoadCallback implements ImageLoader.LoadCallback {
	
	final PhotoPreviewPanel.PhotoPageView pageView;
	
	ImageLoadCallback(PhotoPreviewPanel.PhotoPageView pageView) {
		this.pageView = pageView;
	}

	@Override
	public void onLoaded(Bitmap bitmap) {
		// A null bitmap means the load failed, so the text stays visible instead of the image.
		if(bitmap != null) {
			pageView.loadingText.setVisibility(View.GONE);
			pageView.photoView.setImageBitmap(bitmap);
		} else {
			//加载失败了
			pageView.loadingText.setVisibility(View.VISIBLE);
			pageView.loadingText.setText(pageView.getResources().getString(R.string.loading_failed));
		}
	}

}
