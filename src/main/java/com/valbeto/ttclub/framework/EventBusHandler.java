/*
 * Replays EventBus requests on the looper it was built with: 2 subscribes and 3 unsubscribes the
 * listener in obj for code arg1, and 4 dispatches the Event in obj; other codes are ignored.
 */
package com.valbeto.ttclub.framework;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 在主线程上执行 EventBus 的订阅、退订和分发
 */
class EventBusHandler extends Handler {
	final EventBus owner;

	EventBusHandler(EventBus bus, Looper looper) {
		super(looper);
		this.owner = bus;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 2) {
			owner.addListener((EventListener) msg.obj, msg.arg1);
		} else if (msg.what == 3) {
			owner.removeListener((EventListener) msg.obj, msg.arg1);
		} else if (msg.what == 4) {
			owner.dispatch((Event) msg.obj);
		}

	}
}
