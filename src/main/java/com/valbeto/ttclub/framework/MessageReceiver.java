package com.valbeto.ttclub.framework;

import android.content.Context;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Base of every controller: registers itself with the dispatcher on construction, receives the
 * codes it registered (async in onMessage, sync in handleRequest), events, and the input of the
 * windows it opened.
 */
public class MessageReceiver implements MessageDispatcher.MessageReceiver, EventListener {
	public Context context;
	protected MessageDispatcher dispatcher;
	protected WindowStackManager windowManager;
	private final ArrayList<Integer> messageTypes = new ArrayList<Integer>();

	/**
	 * FrameworkHost.init must have run.
	 */
	public MessageReceiver() {
		FrameworkHost host = FrameworkHost.getInstance();
		context = host.getContext();
		dispatcher = MessageDispatcher.getInstance();
		windowManager = host.getDelegate().getWindowManager();
		dispatcher.addReceiver(this);
	}

	protected void registerMessage(int what) {
		if (!messageTypes.contains(what))
			messageTypes.add(what);
	}

	@Override
	public ArrayList<Integer> getMessageTypes() {
		return messageTypes;
	}

	/**
	 * Async path: MessageDispatcher.sendMessage / sendDelayed.
	 */
	@Override
	public void onMessage(Message message) {
	}

	/**
	 * Sync path: MessageDispatcher.dispatchMessage / requestMessage.
	 */
	@Override
	public Object handleRequest(Message message) {
		return null;
	}

	@Override
	public void notify(Event event) {
	}

	public BaseDialog getCurrentWindow() {
		return windowManager.getCurrentWindow();
	}

	/**
	 * Closes any window but the root. Always consumes the key.
	 */
	public boolean handleBackKey(BaseDialog dialog) {
		if (dialog != null && dialog != windowManager.getRootWindow())
			windowManager.removeWindow(dialog);
		return true;
	}

	/**
	 * Called for every window removed from the stack, and by a window asking to be closed.
	 */
	public void onWindowExit(BaseDialog dialog, boolean animated) {
		windowManager.removeWindow(dialog);
	}

	public boolean onKeyEvent(BaseDialog dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_UP)
				return handleBackKey(dialog);
			return true;
		}
		return false;
	}

	public void onItemChanged(BaseDialog dialog, int newIndex) {
	}

	/**
	 * A window's close request.
	 */
	public void onItemToggled(BaseDialog dialog, boolean on) {
		onWindowExit(dialog, on);
	}

	public View findView(View view) {
		return null;
	}
}
