/*
 * Connects app code to the push SDK: register installs message and notification-click handlers
 * that reach the shared listener field, then enables the agent with a RegisterCallback, while tag
 * changes run as scheduled tasks. setListener should come before register, since the handlers and
 * the already-registered path read listener when they fire.
 */
package com.valbeto.ttclub.umeng;

import android.content.Context;

import com.valbeto.ttclub.push.PushCallback;
import com.valbeto.ttclub.push.PushListener;
import com.valbeto.ttclub.util.TaskScheduler;
import com.umeng.message.PushAgent;

/**
 * Interface between business logic and umeng push SDK
 * 
 *
 */
public class PushService implements PushCallback {
	PushListener listener;
	private Context context;
	
	public PushService(Context context) {
		this.context = context;
	}
	
	@Override
	public void register() {
		PushAgent mPushAgent = PushAgent.getInstance(context);
		
		mPushAgent.setMessageHandler(new PushMessageHandler(this));
    	
        mPushAgent.setNotificationClickHandler(new NotificationClickHandler(this));
        
        mPushAgent.enable(new RegisterCallback(this, mPushAgent));
        
        // When the agent is already registered, the listener gets the existing ID at once, and
        // notification merging is set to false just as the callback does.
        if (mPushAgent.isRegistered()) {
        	if (listener != null) {
        		listener.onRegistered(mPushAgent.getRegistrationId());
        	}
        	mPushAgent.setMergeNotificaiton(false);
        }
	}
	
	@Override
	public void setListener(PushListener listener) {
		this.listener = listener;
	}

	/**
	 * add tag, support one to many
	 */
	@Override
	public void addTag(final String tags) {
		PushAgent mPushAgent = PushAgent.getInstance(context);
		
		TaskScheduler.execute(new AddTagsTask(this, tags, mPushAgent));
	}
	
	/**
	 * remove tag, support one to many
	 */
	@Override
	public void removeTag(final String tags) {
		PushAgent mPushAgent = PushAgent.getInstance(context);
		
		TaskScheduler.execute(new RemoveTagsTask(this, tags, mPushAgent));
	}
}
