/*
 * Runnable that passes a custom push message's extra map to the PushService listener's onMessage,
 * doing nothing when no listener is set.
 */
package com.valbeto.ttclub.umeng;

import com.umeng.message.entity.UMessage;

class MessageClickTask implements Runnable {
	final PushMessageHandler handler;
	final UMessage message;
	
	MessageClickTask(PushMessageHandler handler, UMessage message) {
		this.handler = handler;
		this.message = message;
	}
	
	@Override
	public void run() {
		if (handler.service.listener != null) {
			handler.service.listener.onMessage(message.extra);
		}
	}
}
