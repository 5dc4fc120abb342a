/*
 * Opens the save menu for a page's current photo on long press.
 */
package com.valbeto.ttclub.photopreview;

import android.view.View;

class PhotoLongClickListener implements View.OnLongClickListener {
	
	final PhotoPreviewPanel.PhotoPageView pageView;
	
	PhotoLongClickListener(PhotoPreviewPanel.PhotoPageView pageView) {
		this.pageView = pageView;
	}

	@Override
	public boolean onLongClick(View v) {
		PhotoPreviewPanel.PhotoPageView pageView = this.pageView;
		pageView.showSaveMenu(pageView.currentPath);
		// Returning true marks the long press as handled.
		return true;
	}

}
