/*
 * Delivers integer-coded Android Messages to registered receivers, picking each one by whether its
 * getMessageTypes list contains the message's what. sendMessage and sendDelayed queue on a
 * main-looper Handler whose callback is this object, so onMessage runs later on the main thread.
 * requestMessage and dispatchMessage instead call handleRequest at once on the caller's thread and
 * return its result. Registration order matters: only the first matching receiver is served.
 */
package com.valbeto.ttclub.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Iterator;

public class MessageDispatcher implements Handler.Callback {

	private static MessageDispatcher instance;
	private Handler handler = null;
	private ArrayList<MessageReceiver> receivers = new ArrayList<MessageReceiver>();


	private MessageDispatcher() {
		handler = new Handler(Looper.getMainLooper(), this);
	}

	static void init(Context context) {
		instance = new MessageDispatcher();
	}

	public void clearReceivers() {
		receivers.clear();
	}

	public static MessageDispatcher getInstance() {
		if (instance == null)
			throw new IllegalStateException("MsgDispatcher should init first!!");
		return instance;
	}

	public void addReceiver(MessageReceiver receiver) {
		// Null is ignored, and an already registered object is not added again; the identity check
		// runs under the list's lock.
		if (receiver != null) {
			synchronized (receivers) {
				Iterator<MessageReceiver> itor = receivers.iterator();
				while (itor.hasNext()) {
					MessageReceiver receiver1 = itor.next();
					if ((receiver1 != null) && (receiver1 == receiver))
						return;
				}
				receivers.add(receiver);
			}
		}
	}
	public boolean sendDelayed(int what, long delay) {
		Message msg = handler.obtainMessage();
		msg.what = what;
		// Returns false when the message could not be queued, as Handler.sendMessageDelayed
		// reports.
		return this.handler.sendMessageDelayed(msg, delay);
	}

	public boolean sendMessage(int what) {
		return sendDelayed(what, 0);
	}

	public boolean sendDelayed(Message msg, long delay) {
		return handler.sendMessageDelayed(msg, delay);
	}
	public boolean sendMessage(Message message) {
		return sendDelayed(message, 0L);
	}

	private MessageReceiver findReceiver(Message message) {
		if (message != null) {
			synchronized (receivers) {
				Iterator<MessageReceiver> itor = receivers.iterator();
				while (itor.hasNext()) {
					MessageReceiver receiver = itor.next();
					if (receiver == null)
						continue;
					ArrayList<Integer> msgType = receiver.getMessageTypes();
					if (msgType != null && msgType.contains(message.what))
						return receiver;
				}
			}
		}
		return null;
	}

	@Override
	public boolean handleMessage(Message message) {
		MessageReceiver receiver = findReceiver(message);
		if (receiver != null) {
			receiver.onMessage(message);
			return true;
		}
		return false;
	}

	public Object dispatchMessage(Message message) {
		MessageReceiver receiver = findReceiver(message);
		if (receiver != null) {
			return receiver.handleRequest(message);
		}
		return null;
	}

	public Object requestMessage(int what) {
		// The message comes from the pool but is never sent, so nothing is queued; with no
		// matching receiver the result is null.
		Message msg = handler.obtainMessage();
		msg.what = what;
		return dispatchMessage(msg);
	}

	public interface MessageReceiver {
		void onMessage(Message message);
		Object handleRequest(Message message);
		ArrayList<Integer> getMessageTypes();
	}
}
