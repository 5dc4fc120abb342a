/*
 * Value object that EventBus routes by its integer what code, with an optional payload obj; the
 * one-argument forms leave obj null.
 */
package com.valbeto.ttclub.framework;

public class Event {
	public int what;
	public Object obj;

	public Event(int what, Object obj) {
		this.what = what;
		this.obj = obj;
	}

	public Event(int what) {
		this(what, null);
	}

	public static Event create(int what, Object obj) {
		return new Event(what, obj);
	}

	public static Event create(int what) {
		return new Event(what);
	}
}
