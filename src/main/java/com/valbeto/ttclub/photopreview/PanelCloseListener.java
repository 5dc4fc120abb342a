/*
 * Closes the preview panel when the back button it is attached to is clicked.
 */
package com.valbeto.ttclub.photopreview;

import android.view.View;

class PanelCloseListener implements View.OnClickListener {
	
	final PhotoPreviewPanel panel;
	
	PanelCloseListener(PhotoPreviewPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		PhotoPreviewPanel panel = this.panel;
		panel.hidePanel();
	}

}
