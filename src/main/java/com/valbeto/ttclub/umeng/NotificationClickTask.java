/*
 * Runnable that passes a clicked notification's extra map to the PushService listener's
 * onNotification, skipping the call when no listener is set.
 */
package com.valbeto.ttclub.umeng;

import com.umeng.message.entity.UMessage;

class NotificationClickTask implements Runnable {
	final NotificationClickHandler handler;
	final UMessage message;
	
	NotificationClickTask(NotificationClickHandler handler, UMessage message) {
		this.handler = handler;
		this.message = message;
	}

	@Override
	public void run() {
		if (handler.service.listener != null) {
			handler.service.listener.onNotification(message.extra);
		}
	}
}
