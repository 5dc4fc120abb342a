/*
 * Two-stage touch callbacks: one to intercept a MotionEvent, one to handle it.
 */
package com.valbeto.ttclub.framework;

import android.view.MotionEvent;

public interface TouchListener {
	public boolean interceptTouch(MotionEvent event);
	public boolean handleTouch(MotionEvent event);
	
}
