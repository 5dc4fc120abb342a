/*
 * Routes Event objects to listeners registered per integer code and holds each listener only
 * through a WeakReference, so a listener must be strongly referenced elsewhere to keep receiving.
 * The listener map is not synchronized. subscribe, unsubscribe and post act at once on the main
 * thread; on other threads they send messages 2, 3 or 4 to EventBusHandler, which replays them on
 * the main looper. getInstance fails until init has run.
 */
package com.valbeto.ttclub.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import com.valbeto.ttclub.util.TaskScheduler;

public class EventBus {
	private static EventBus instance;

	private Handler handler = null;

	private static final String TAG = EventBus.class.getName();
	private HashMap<Integer, ArrayList<WeakReference<EventListener>>> listeners = new HashMap<Integer, ArrayList<WeakReference<EventListener>>>();

	private EventBus(Context context) {
		handler = new EventBusHandler(this, Looper.getMainLooper());
	}

	static void init(Context context) {
		instance = new EventBus(context);
	}

	/**
	 * Drops every subscription for every code; FrameworkHost.reset calls it.
	 */
	public void clear() {
		listeners.clear();
	}

	public static EventBus getInstance() {
		if (instance == null)
			throw new IllegalStateException("should init first!!");
		return instance;
	}

	public void subscribe(EventListener eventListener, int what) {
		if (TaskScheduler.isMainThread()) {
			addListener(eventListener, what);
		} else {
			handler.sendMessage(handler.obtainMessage(2, what, 0,
					eventListener));
		}
	}

	public void unsubscribe(EventListener eventListener, int what) {
		if (TaskScheduler.isMainThread()) {
			removeListener(eventListener, what);
		} else {
			handler.sendMessage(handler.obtainMessage(3, what, 0,
					eventListener));
		}
	}

	/*
	 * 通知事件
	 */
	public void post(Event event) {
		if (TaskScheduler.isMainThread()) {
			dispatch(event);
		} else {
			handler.sendMessage(handler.obtainMessage(4, event));
		}
	}

	/**
	 * Always goes through the handler, even on the main thread, so dispatch happens on the main
	 * looper at least delay milliseconds later.
	 */
	public void postDelayed(Event event, long delay) {
		handler.sendMessageDelayed(handler.obtainMessage(4, event), delay);
	}

	final void addListener(EventListener eventListener, int what) {
		ArrayList<WeakReference<EventListener>> list = listeners.get(what);
		if (list == null) {
			list = new ArrayList<WeakReference<EventListener>>();
			listeners.put(what, list);
		}
		boolean contains = false;
		Iterator<WeakReference<EventListener>> itor = list.iterator();
		while (itor.hasNext()) {
			WeakReference<EventListener> listener = itor.next();
			EventListener obj = listener.get();
			// Matches by identity, so subscribing the same object twice for one code adds it once;
			// entries whose referent is gone are skipped, not removed.
			if (obj != null && eventListener == obj) {
				contains = true;
				break;
			}
		}
		if (!contains) {
			list.add(new WeakReference<EventListener>(eventListener));
		}
	}

	final void removeListener(EventListener eventListener, int what) {
		ArrayList<WeakReference<EventListener>> list = listeners.get(what);
		if (list != null) {
			Iterator<WeakReference<EventListener>> itor = list.iterator();
			while (itor.hasNext()) {
				WeakReference<EventListener> listener = itor.next();
				EventListener obj = listener.get();
				if (obj != null && eventListener == obj) {
					// Returning at once matters: the list was changed outside the iterator, so
					// advancing it would throw ConcurrentModificationException; only the first
					// match is removed.
					list.remove(listener);
					return;
				}
			}
		}

	}

	final void dispatch(Event msg) {
		if (msg != null) {
			ArrayList<WeakReference<EventListener>> list = listeners.get(Integer.valueOf(msg.what));
			if (list != null) {
				// The loop iterates a copy, so a listener's notify may subscribe or unsubscribe
				// without disturbing it; such changes take effect from the next dispatch.
				list = (ArrayList<WeakReference<EventListener>>) list.clone();
				Iterator<WeakReference<EventListener>> itor = list.iterator();
				while (itor.hasNext()) {
					WeakReference<EventListener> listener = itor.next();
					EventListener eventListener = listener.get();
					if (eventListener != null) {
						eventListener.notify(msg);
					}
				}
			}
		}
	}

}
