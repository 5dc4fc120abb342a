/*
 * Owns one share panel for one share intent and turns the user's choice into a share. A direct
 * platform is passed with the intent to ShareManager, while a type 2 platform opens a dialog of
 * installed apps, and the chosen component is shared to. Hiding the panel posts a SHARE_CLOSED
 * event on the event bus.
 */
package com.valbeto.ttclub.share;

import android.content.Context;
import android.content.Intent;

import com.valbeto.ttclub.framework.Constants.EventType;
import com.valbeto.ttclub.framework.Event;
import com.valbeto.ttclub.framework.EventBus;
import com.valbeto.ttclub.widget.BasePanel;

public class SharePanelController implements ShareTargetDialog.OnTargetSelectedListener, 
		SharePanel.OnPlatformSelectedListener, BasePanel.PanelListener {
	
	private Context context;
	private Intent  shareIntent;
	private SharePanel panel;
	
	public SharePanelController(Context context, Intent shareIntent){
		this.context = context;
		this.shareIntent = shareIntent;
		panel = new SharePanel(context);
		panel.setListener(this);
		panel.setPanelListener(this);
		// Listeners are set before populating because populatePlatforms adds nothing without a
		// listener.
		panel.populatePlatforms(shareIntent);
	}
	
	void show2(){
		panel.showPanel();
	}
	
	void hide(){
		panel.hidePanel();
	}
	
	boolean isShowing(){
		return panel.isShowing();
	}

	@Override
	public void onPanelShow() {
	}

	/**
	 * MainController holds payloads while the panel shows and delivers them on SHARE_CLOSED.
	 */
	@Override
	public void onPanelHide() {
		EventBus.getInstance().post(Event.create(EventType.SHARE_CLOSED));
	}
	
	private void showTargetDialog(){
		ShareTargetDialog dialog = new ShareTargetDialog(context);
		dialog.setListener(this);
		dialog.setShareIntent(shareIntent);
		dialog.show();
	}

	@Override
	public void onPlatformSelected(SharePlatform platform) {
		// The panel is hidden first in both branches, before sharing or opening the dialog.
		hide();
		// 类型 2：弹出应用选择框
		if (platform.type == 2){
			showTargetDialog();
		} else {
			ShareManager manager = ShareManager.getInstance();
			manager.share(platform.key, shareIntent);
		}
	}

	@Override
	public void onTargetSelected(Intent target, Intent shareIntent) {
		ShareManager manager = ShareManager.getInstance();
		manager.shareToComponent(target, shareIntent);
	}
	

}
