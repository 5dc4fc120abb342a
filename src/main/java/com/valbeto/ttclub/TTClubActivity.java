/*
 * Main activity hosting the window framework. It starts MainController's startup work, registers
 * the network receiver and the push service, and turns push-launch intents into pending payloads
 * for the controller. Key events go to the current page or window before the default handling. A
 * global layout listener resizes the content view when the soft keyboard opens or closes, posting
 * KEYBOARD_SHOWN or KEYBOARD_HIDDEN.
 */
package com.valbeto.ttclub;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.valbeto.ttclub.framework.ActivityEx;
import com.valbeto.ttclub.framework.BaseDialog;
import com.valbeto.ttclub.framework.Constants.EventType;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.framework.Event;
import com.valbeto.ttclub.framework.EventBus;
import com.valbeto.ttclub.framework.EventListener;
import com.valbeto.ttclub.framework.FrameworkHost;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.network.NetworkManager;
import com.valbeto.ttclub.umeng.UmengManager;
import com.valbeto.ttclub.util.DisplayCompat;

public class TTClubActivity extends ActivityEx implements EventListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires the content frame to already hold a child after super.onCreate.
		// MainController.getInstance() must also be non-null by this point.
		initLayoutListener();
		MainController.getInstance().onActivityCreate(this);
		NetworkManager.registerReceiver(this);
		UmengManager.getInstance().startPush();
		handlePushIntent(getIntent());
	}

	@Override
	protected void onPause() {
		MainController.getInstance().onActivityPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MainController.getInstance().onActivityResume(this);
	}

	@Override
	protected void onDestroy() {
		MainController.getInstance().onActivityDestroy(this);
		NetworkManager.unregisterReceiver(this);
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this push intent instead of the launch one.
		setIntent(intent);
		handlePushIntent(intent);
	}

	private void handlePushIntent(Intent intent) {
		// Only intents with the boolean extra set to true count as pushes. All of their extras go
		// into the payload.
		if (intent.getBooleanExtra("ttclub_push", false)) {
			PendingPayload payload = new PendingPayload();
			// 2: push payload
			payload.type = 2;
			payload.extras = intent.getExtras();

			Message msg = Message.obtain();
			msg.what = MessageCodes.HANDLE_PENDING_PAYLOAD;
			msg.obj = payload;

			MessageDispatcher.getInstance().dispatchMessage(msg);
		}
	}

	@Override
	protected void onExit() {
		super.onExit();

		FrameworkHost host = FrameworkHost.getInstance();
		if (host != null) {
			host.reset();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Tries the current page first, then the current window, then the default Activity
		// handling; the first one found decides the result.
		BaseDialog page = MainController.getInstance().getCurrentPage();

		boolean handled = false;
		if(page != null)
		{
			handled = page.dispatchKeyEvent(event);
		}
		else
		{
			page = MainController.getInstance().getCurrentWindow();
			if (page != null) {
				handled = page.dispatchKeyEvent(event);
			} else {
				handled = super.dispatchKeyEvent(event);
			}
		}
		return handled;
	}

	/**
	 * Left empty, so the default Activity back behaviour does not run; the back key reaches pages
	 * through dispatchKeyEvent.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public void notify(Event event) {

	}

	private View contentView;
	private FrameLayout.LayoutParams contentParams;

	/**
	 * Reused on every layout pass instead of allocating a new Rect each time.
	 */
	private Rect visibleRect = new Rect();

	private void initLayoutListener() {
		View rootView = ((FrameLayout) findViewById(android.R.id.content))
				.getChildAt(0);
		contentView = rootView;
		contentView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this));
		contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
	}

	private int lastVisibleHeight;

	// Resizes the content view when the soft keyboard is shown or hidden
	final void adjustForKeyboard() {
		int hMax = contentView.getRootView().getHeight();
		int visibleHeight = getVisibleHeight();
		// The first pass only records a baseline, so nothing is resized until the visible height
		// changes.
		if (lastVisibleHeight == 0) {
			lastVisibleHeight = visibleHeight;
		}
		if (visibleHeight != lastVisibleHeight) {
			int diff = hMax - visibleHeight;
			// A hidden part larger than a sixth of the root counts as the keyboard. For example,
			// root 1920 and visible 1000 give a diff of 920, which is over 320. Subtracting a 120
			// navigation bar leaves 800, so the height becomes 1120.
			if (diff > hMax / 6) {
				if (DisplayCompat.hasNavigationBar())
					diff -= DisplayCompat.getNavigationBarHeight(this);

				EventBus.getInstance().post(Event.create(EventType.KEYBOARD_SHOWN));

				int h = hMax - diff;
				contentParams.height = h;
			} else {
				// For example, visible 1800 plus a 120 navigation bar gives 1920, which the cap
				// keeps at the root height of 1920.
				int adjustedHeight = visibleHeight;
				if (DisplayCompat.hasNavigationBar())
					adjustedHeight += DisplayCompat.getNavigationBarHeight(this);

				int h = (adjustedHeight > hMax) ? hMax : adjustedHeight;

				contentParams.height = h;

				EventBus.getInstance().post(Event.create(EventType.KEYBOARD_HIDDEN));
			}
			contentView.requestLayout();
			lastVisibleHeight = visibleHeight;
		}
	}

	private int getVisibleHeight() {
		contentView.getWindowVisibleDisplayFrame(visibleRect);
		return visibleRect.height();
	}

}
