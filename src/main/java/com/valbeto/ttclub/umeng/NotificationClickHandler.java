/*
 * Handles a notification click with a custom action by recording the click with UTrack, then
 * scheduling a NotificationClickTask that forwards the message extras to the PushService listener.
 */
package com.valbeto.ttclub.umeng;

import android.content.Context;

import com.valbeto.ttclub.util.TaskScheduler;
import com.umeng.message.UTrack;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

class NotificationClickHandler extends UmengNotificationClickHandler {
	final PushService service;
	
	NotificationClickHandler(PushService service){
		this.service = service;
	}
	
	@Override
    public void dealWithCustomAction(final Context context, final UMessage msg) {
		UTrack.getInstance(context).trackMsgClick(msg);
		
		TaskScheduler.execute(2, new NotificationClickTask(this, msg));
    }
}
