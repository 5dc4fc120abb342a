/*
 * Receives the registration ID once the push agent is enabled, logs it, passes it to the
 * PushService listener if one is set, and calls setMergeNotificaiton(false) on the agent.
 */
package com.valbeto.ttclub.umeng;

import android.util.Log;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

class RegisterCallback implements IUmengRegisterCallback {
	final PushService service;
	final PushAgent agent;
	
	RegisterCallback(PushService service, PushAgent agent){
		this.service = service;
		this.agent   = agent;
	}
	
	@Override
	public void onRegistered(String registrationId) {
		Log.i("UmengPush", "onRegistered -> " + registrationId);
		
		if (service.listener != null) {
			service.listener.onRegistered(registrationId);
		}
		
		agent.setMergeNotificaiton(false);
	}
}
