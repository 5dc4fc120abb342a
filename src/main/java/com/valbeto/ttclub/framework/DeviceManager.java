/*
 * Wraps the Activity given to init and answers window and keyboard questions for it: whether the
 * status bar shows, how tall it is, and whether the soft keyboard is active, plus hiding or
 * toggling that keyboard. getInstance fails until init has run, and a later init replaces the
 * Activity used. Navigation hiding runs through HideTask, which calls back into hideNavigation
 * from the decor view's message queue.
 */
package com.valbeto.ttclub.framework;

import android.app.Activity;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.valbeto.ttclub.util.DisplayCompat;
import com.valbeto.ttclub.util.ReflectUtils;

public class DeviceManager {

	private static DeviceManager instance;
	/**
	 * One shared instance is posted to and removed from the decor view, so removeCallbacks can
	 * cancel any pending run.
	 */
	private final Runnable hideTask = new HideTask(this);
	private static boolean navHidden = false;
	private static boolean softInputOpen = false;
	private final static String[] blockedModels = { "GT-N7100", "GT-9300", "GT-I9300" };
	private static boolean inputChecked = false;
	private static boolean navChecked = false;
	private final static String[] hiddenModels = new String[] { "GT-N7100" };
	private static final String[] oemBrands = new String[] { "Xiaomi", "Meizu" };
	private Activity activity;

	private DeviceManager(Activity activity) {
		this.activity = activity;
	}

	public static DeviceManager getInstance() {
		if (instance == null) {
			throw new IllegalStateException("should init first");
		}
		return instance;
	}

	static void init(Activity parent) {
		instance = new DeviceManager(parent);
	}

	public void onShow() {
	}

	public boolean isStatusBarVisible() {
		// Visible unless flag bit 0x400 is set in the window's current layout attributes.
		return (0x400 != (activity
				.getWindow().getAttributes().flags & 0x400));
	}

	final void hideNavigation() {
		scheduleHide(false);
	}

	private void scheduleHide(boolean force) {
		Window window = activity.getWindow();
		View decorView = window.getDecorView();
		
		// Dropping any queued run first keeps at most one pending; with force the hide reruns 1500
		// ms later, otherwise flag 512 is cleared right away.
		decorView.removeCallbacks(hideTask);
		if (force) {
			decorView.postDelayed(hideTask, 1500L);
		} else {
			window.clearFlags(512);
		}
	}

	public int getBarHeight() {
		// Keeps the default height when DisplayCompat cannot read the real one or when the status
		// bar is hidden.
		int i = DisplayCompat.defaultStatusBarHeight;
		if (DisplayCompat.canReadStatusBarHeight()) {
			if (isStatusBarVisible()) {

				i = DisplayCompat.getStatusBarHeight(activity);
			}
		}
		return i;
	}

	public boolean isSoftInputActive() {
		InputMethodManager inputmanager = (InputMethodManager) activity.getSystemService("input_method");
		boolean active = inputmanager.isActive();
		return active;
	}
	
	public void toggleSoftInput2() {
		InputMethodManager inputmanager = (InputMethodManager) activity.getSystemService("input_method");
		inputmanager.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}
	
	public void hideSoftInput() {
		hideInputMethod(activity.getWindow().getDecorView());
	}

	/*
	 * 该函数确保输入框能够被关闭
	 * 
	 */
	private void hideInputMethod(View view) {
		InputMethodManager inputmanager = (InputMethodManager) activity.getSystemService("input_method");
		IBinder windoToken = view.getWindowToken();
		boolean success = inputmanager.hideSoftInputFromWindow(windoToken, 0);
		// If the decor view's token did not close the keyboard, retry with the token of the view
		// InputMethodManager is serving, read by reflection; if that field is not a View, the
		// retry reuses the first token.
		if (!success) {
			Object obj = ReflectUtils.getFieldValue(inputmanager, "mServedView");
			if (obj instanceof View) {
				windoToken = ((View) obj).getWindowToken();
			}
			success = inputmanager.hideSoftInputFromWindow(windoToken, 0);
			
		}
		Log.i("DeviceManager", "hideInputMethod success = " + success);
	}
}
