/*
 * Starts saving a page's photo when an action sheet item is clicked.
 */
package com.valbeto.ttclub.photopreview;

import com.valbeto.ttclub.widget.ActionSheetPanel;

class SaveMenuClickListener implements ActionSheetPanel.OnActionSheetClickListener {
	
	final PhotoPreviewPanel.PhotoPageView pageView;
	final String savePath;
	
	SaveMenuClickListener(PhotoPreviewPanel.PhotoPageView pageView, String savePath) {
		this.pageView = pageView;
		this.savePath = savePath;
	}

	@Override
	public void onActionSheetItemClick(String actionId) {
		// The action id is not checked because showSaveMenu adds only the save item; savePath here
		// holds the photo path given to showSaveMenu.
		pageView.savePhoto(savePath);
	}

}
