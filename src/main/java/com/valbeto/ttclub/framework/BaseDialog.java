package com.valbeto.ttclub.framework;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valbeto.ttclub.framework.ui.BaseLayer;

/**
 * A window of the stack: a full-size FrameLayout holding a BaseLayer that the subclass fills.
 * Keys go to handleKeyEvent, the child views, handleBackKey, then the listener.
 */
public class BaseDialog extends FrameLayout implements EventListener {
	public InputListener inputListener;
	private final BaseLayer baseLayer;
	private boolean swipeEnabled = true;
	private float swipeStartX = -1;

	/**
	 * noTitle is true for every plain window: the content fills the layer.
	 */
	public BaseDialog(Context context, InputListener listener, boolean noTitle) {
		super(context);
		inputListener = listener;
		baseLayer = new BaseLayer(context);
		addView(baseLayer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Touches must not fall through to the window below.
		setClickable(true);
	}

	public BaseLayer getBaseLayer() {
		return baseLayer;
	}

	/**
	 * Fills the whole layer, under any title bar.
	 */
	protected BaseLayer.ScrollLayoutParams getBaseLayerLP() {
		BaseLayer.ScrollLayoutParams lp = new BaseLayer.ScrollLayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		lp.scrollFlag = 0;
		return lp;
	}

	/**
	 * A swipe from the left edge, when enabled, asks the listener to close this window.
	 */
	public void setEnableSwipeGesture(boolean enabled) {
		swipeEnabled = enabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (swipeEnabled && ev.getActionMasked() == MotionEvent.ACTION_DOWN)
			swipeStartX = ev.getX() < getWidth() / 10f ? ev.getX() : -1;
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		if (swipeEnabled && swipeStartX >= 0 && ev.getActionMasked() == MotionEvent.ACTION_UP) {
			if (ev.getX() - swipeStartX > getWidth() / 3f && inputListener != null)
				inputListener.onItemToggled(this, true);
			swipeStartX = -1;
		}
		return handled;
	}

	@Override
	public void notify(Event event) {
	}

	/**
	 * Window state hook; see WindowStackManager for the values.
	 */
	protected void onWindowStateChange(int state) {
	}

	public void setState(int state) {
		onWindowStateChange(state);
	}

	/**
	 * 0 shown / resumed, 1 hidden / paused; tab hosts pass the tab index.
	 */
	public void setMode(int mode) {
		onContentStateChanged(mode);
	}

	public void refresh() {
		onContentRefresh();
	}

	public void onContentStateChanged(int state) {
	}

	public void onContentRefresh() {
	}

	public boolean handleKeyEvent(int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * True when this window used the back key itself.
	 */
	public boolean handleBackKey() {
		return false;
	}

	public boolean isFullScreen() {
		return false;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Input is dropped while a window transition runs.
		if (!ToggleController.isEnabled())
			return true;
		if (handleKeyEvent(event.getKeyCode(), event))
			return true;
		if (super.dispatchKeyEvent(event))
			return true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
				&& handleBackKey())
			return true;
		return inputListener != null && inputListener.onKeyEvent(this, event.getKeyCode(), event);
	}
}
