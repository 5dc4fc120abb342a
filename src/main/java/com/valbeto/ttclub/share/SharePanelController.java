package com.valbeto.ttclub.share;

import android.content.Context;
import android.content.Intent;

public class SharePanelController implements ShareTargetDialog.OnTargetSelectedListener, 
		SharePanel.OnPlatformSelectedListener {
	
	private Context context;
	private Intent  shareIntent;
	private SharePanel panel;
	
	public SharePanelController(Context context, Intent shareIntent){
		this.context = context;
		this.shareIntent = shareIntent;
		panel = new SharePanel(context);
		panel.setListener(this);
		// populatePlatforms adds nothing unless a listener is already set, so setListener must
		// come first.
		panel.populatePlatforms(shareIntent);
	}
	
	void show2(){
		panel.showPanel();
	}
	
	void hide(){
		panel.hidePanel();
	}
	
	private void showTargetDialog(){
		ShareTargetDialog dialog = new ShareTargetDialog(context);
		dialog.setListener(this);
		dialog.setShareIntent(shareIntent);
		dialog.show();
	}

	@Override
	public void onPlatformSelected(SharePlatform platform) {
		// The panel is hidden in both branches. For a type 2 platform the app chooser dialog
		// therefore replaces the panel rather than stacking on it.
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
