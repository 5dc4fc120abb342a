/*
 * Receives custom push messages, tracks each with UTrack and schedules a MessageClickTask for the
 * listener.
 */
package com.valbeto.ttclub.umeng;

import android.content.Context;

import com.valbeto.ttclub.util.TaskScheduler;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

class PushMessageHandler extends UmengMessageHandler {
	final PushService service;
	
	PushMessageHandler(PushService service) {
		this.service = service;
	}
	
	@Override
    public void dealWithCustomMessage(final Context context, final UMessage msg) {
    	// The message is tracked before the task is queued, so it counts even when no listener is
    	// set.
    	UTrack.getInstance(context).trackMsgClick(msg);
    	
    	// hand the message extras to the listener
    	TaskScheduler.execute(2, new MessageClickTask(this, msg));
    }
 
}
