// Stand-in for the Umeng push SDK's PushAgent (com.umeng.message), which cannot be had here.
// There is no push server: the device never becomes registered, and nothing is delivered to the
// handlers by this class itself.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
	private static PushAgent instance;
	private final TagManager tagManager = new TagManager();

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void onAppStart() {
	}

	public void setMessageHandler(UmengMessageHandler handler) {
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
	}

	public void enable(IUmengRegisterCallback callback) {
	}

	public boolean isRegistered() {
		return false;
	}

	public String getRegistrationId() {
		return null;
	}

	public void setMergeNotificaiton(boolean merge) {
	}

	public TagManager getTagManager() {
		return tagManager;
	}
}
