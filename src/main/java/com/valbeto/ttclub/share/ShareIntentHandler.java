/*
 * Receives share requests as messages and routes each one: an intent that carries a platform key
 * goes straight to ShareManager, and any other intent opens a platform panel. It also answers
 * whether that panel is showing, using the most recently created panel controller.
 */
package com.valbeto.ttclub.share;

import android.content.Intent;
import android.os.Message;

import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.framework.ResultHandler;
import com.valbeto.ttclub.util.StringUtils;

public class ShareIntentHandler extends ResultHandler {
	private SharePanelController panelController;
	
	public ShareIntentHandler(){
		super();
		registerMessage(MessageCodes.MSG_SHARE_INTENT);
		registerMessage(MessageCodes.IS_SHARE_SHOWING);
		ShareManager.init(context);
	}

	/**
	 * A new panel controller is built each time no platform key is found, and it replaces the one
	 * that IS_SHARE_SHOWING checks.
	 */
	private void handleShareIntent(Intent intent){
		String platform = ShareBuilder.getPlatformKey(intent);
		if (StringUtils.isEmpty(platform)){
			panelController = new SharePanelController(context, intent);
			panelController.show2();
		} else {
			ShareManager.getInstance().share(platform, intent);
		}
	}
	@Override
	public Object handleRequest(Message msg) {
		if (msg.what == MessageCodes.IS_SHARE_SHOWING) {
			return panelController != null && panelController.isShowing();
		}
		return super.handleRequest(msg);
	}

	@Override
	public void onMessage(Message msg) {
		if (msg.what == MessageCodes.MSG_SHARE_INTENT 
				&& msg.obj instanceof Intent){
			handleShareIntent((Intent)msg.obj);
		}
	}
}
