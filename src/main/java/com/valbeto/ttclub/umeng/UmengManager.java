/*
 * Process-wide entry point for push start-up and update checks, where init must run before
 * getInstance, which otherwise returns null. startPush reports the app start to the push agent and
 * starts push only if the push settings enable it.
 */
package com.valbeto.ttclub.umeng;

import android.app.Activity;
import android.content.Context;

import com.valbeto.ttclub.push.PushSettings;
import com.valbeto.ttclub.umeng.VersionChecker.VersionCheckCallback;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;

public class UmengManager {
	private Activity activity;
	
	Context context;
	private static UmengManager instance;
	
	private UmengManager(Context context) {
		this.context = context;
		
		// check for updates on any network, not only under wifi
		UmengUpdateAgent.setUpdateOnlyWifi(false);
	}
	
	public static void init(Context context) {
		instance = new UmengManager(context);
	}
	
	public static UmengManager getInstance() {
		return instance;
	}
	
	public void startPush() {
		PushAgent mPushAgent = PushAgent.getInstance(context);
		mPushAgent.onAppStart();
		if (PushSettings.getInstance().isPushEnabled()) {
			PushSettings.getInstance().startPush();
		}
	}
	
	public void setActivity(Activity activity) {
		this.activity = activity;
	}
	
	public void checkUpdate(final boolean manual, final VersionCheckCallback callback) {
		// Auto popup is off so that UmengUpdateCallback decides, from the result code and the
		// manual flag, whether to show the update dialog or call back into VersionChecker.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateCallback(this, callback, manual));
		UmengUpdateAgent.update(context);
	}
}
