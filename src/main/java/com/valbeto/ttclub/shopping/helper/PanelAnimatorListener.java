/*
 * Sets the mask's visibility around a panel animation: visible at the start, and at the end either
 * gone with the close listener notified, or left visible after opening.
 */
package com.valbeto.ttclub.shopping.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class PanelAnimatorListener extends AnimatorListenerAdapter {
	final ExpandablePanel panel;
	/**
	 * This is true when the animation runs from open to closed; it is passed in as the panel's
	 * open state from before the toggle.
	 */
	final boolean closing;

	PanelAnimatorListener(ExpandablePanel panel, boolean closing) {
		this.panel = panel;
		this.closing = closing;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		super.onAnimationEnd(animation);
		panel.mask.setVisibility(closing ? View.GONE : View.VISIBLE);
		if (closing) {
			panel.listener.onClosed();
		}
	}

	@Override
	public void onAnimationStart(Animator animation) {
		super.onAnimationStart(animation);
		panel.mask.setVisibility(View.VISIBLE);
	}
}
