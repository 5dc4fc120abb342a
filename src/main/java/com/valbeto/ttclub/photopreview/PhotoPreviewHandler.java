/*
 * Listens for the show-photo-preview message and opens a preview panel with the data it carries.
 * It keeps at most one panel reference: a new panel is built only when none is showing, and the
 * reference is cleared when the panel reports that it has hidden.
 */
package com.valbeto.ttclub.photopreview;

import android.os.Message;

import com.valbeto.ttclub.framework.Constants;
import com.valbeto.ttclub.framework.ResultHandler;
import com.valbeto.ttclub.widget.BasePanel;

public class PhotoPreviewHandler extends ResultHandler implements BasePanel.PanelListener {
	
	private PhotoPreviewPanel photoPanel;
	
	public PhotoPreviewHandler() {
		registerMessage(Constants.MessageCodes.SHOW_PHOTO_PREVIEW);
	}

	@Override
	public void onMessage(Message msg) {
		if(msg.what == Constants.MessageCodes.SHOW_PHOTO_PREVIEW) {
			// Messages whose payload is not preview data are ignored.
			if(msg.obj instanceof PhotoPreviewData) {
				showPreview((PhotoPreviewData) msg.obj);
			}
		}
	}

	private void showPreview(PhotoPreviewData previewData) {
		if(photoPanel == null || !photoPanel.isShowing()) {
			if(photoPanel != null) {
				photoPanel.hidePanel();
			}
			photoPanel = new PhotoPreviewPanel(context);
			photoPanel.setPanelListener(this);
			photoPanel.setData(previewData);
			photoPanel.showPanel();
		}
	}

	@Override
	public void onPanelShow() {
		
	}

	@Override
	public void onPanelHide() {
		photoPanel = null;
	}
	
}
