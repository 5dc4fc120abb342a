/*
 * Sets up the framework around one Activity. Its constructor initializes the MessageDispatcher,
 * EventBus, DeviceManager and ContextHelper singletons, prepares the window, records screen
 * metrics in DeviceInfo and builds an ActivityDelegate. init must run before the other singletons'
 * getInstance calls succeed, and getInstance here returns null until then. reset clears message
 * receivers and event subscriptions but keeps the instances.
 */
package com.valbeto.ttclub.framework;

import android.app.Activity;
import android.content.Context;
import android.os.Process;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.valbeto.ttclub.util.DeviceInfo;
import com.valbeto.ttclub.util.DisplayCompat;

public class FrameworkHost  {
	private static FrameworkHost instance;
	private Activity activity = null;
	private boolean enabled = true;
	private ActivityDelegate delegate;
	private static Context appContext = null;

	private FrameworkHost(Activity parent) {
		activity = parent;
		MessageDispatcher.init(parent);
		EventBus.init(parent);
		DeviceManager.init(parent);
		ContextHelper.init(parent);
		setupWindow(parent);
		// Stores pixel width and height plus their smaller and larger values; on a 1080x1920
		// screen minSideDp is 1080 and maxSideDp is 1920, both pixel counts.
		Display display = parent.getWindowManager().getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);
		DeviceInfo.screenWidth = displayMetrics.widthPixels;
		DeviceInfo.screenHeight = displayMetrics.heightPixels;
		DeviceInfo.minSideDp = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
		DeviceInfo.maxSideDp = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
		DeviceInfo.density = displayMetrics.density;
		DeviceInfo.baseDensityDpi = displayMetrics.densityDpi;
		delegate = new ActivityDelegate(parent);
	}

	public static void init(Activity parent) {
		instance = new FrameworkHost(parent);
	}

	public void reset() {
		MessageDispatcher.getInstance().clearReceivers();
		EventBus.getInstance().clear();
		DeviceManager.getInstance().onShow();
	} 

	public static FrameworkHost getInstance() {
		return instance;
	}

	private void setupWindow(Activity parent) {
		// requestWindowFeature must come before the Activity sets its content view, so init has to
		// be called before setContentView.
		parent.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = parent.getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		window.setFormat(1);
		if (DisplayCompat.isWindowStyleSupported(parent))
			DisplayCompat.applyWindowStyle(window);
		// Changes the priority of the thread that calls init.
		Process.setThreadPriority(-2);
	}

	ActivityDelegate getDelegate() {
		return delegate;
	}

	public Activity getActivity() {
		return activity;
	}

	public Context getContext() {
		return activity;
	}

	public static void setAppContext(Context context) {
		FrameworkHost.appContext = context;
	}

	public static Context getAppContext() {
		return FrameworkHost.appContext;
	}

	public boolean isEnabled() {
		return enabled;
	}

	void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

}
