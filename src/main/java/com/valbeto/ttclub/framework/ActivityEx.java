package com.valbeto.ttclub.framework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.valbeto.ttclub.framework.Constants.EventType;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.sdk.ShareManager;
import com.valbeto.ttclub.umeng.UmengManager;

/**
 * Activity base: starts the framework before any content view, creates the controllers, posts
 * activity results as events and calls onExit once when finishing.
 */
public abstract class ActivityEx extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameworkHost.init(this);
		FrameworkHost.getInstance().getDelegate().createControllers();
		// Social sign-in and sharing need the activity.
		ShareManager.getInstance().attach(this);
		UmengManager.getInstance().setActivity(this);
		MessageDispatcher.getInstance().requestMessage(MessageCodes.SHOW_SPLASH);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		EventBus.getInstance().post(Event.create(EventType.ACTIVITY_RESULT,
				new ActivityResult(requestCode, resultCode, data)));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (isFinishing())
			onExit();
	}

	/**
	 * Runs once, when the activity is destroyed while finishing.
	 */
	protected void onExit() {
	}
}
