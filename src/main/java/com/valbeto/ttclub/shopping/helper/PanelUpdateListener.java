/*
 * Maps each animated value from 0 to 1 onto mask alpha and panel height; with a target of 400 px,
 * a value of 0.5 gives alpha 0.5 and height 200.
 */
package com.valbeto.ttclub.shopping.helper;

import android.animation.ValueAnimator;

class PanelUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final ExpandablePanel panel;
	final int targetHeight;

	PanelUpdateListener(ExpandablePanel panel, int targetHeight) {
		this.panel = panel;
		this.targetHeight = targetHeight;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		float value = (float) animation.getAnimatedValue();
		panel.mask.setAlpha(value);
		panel.panel.getLayoutParams().height = (int) (value * targetHeight);
		// Changing the params object alone doesn't resize the view; requestLayout applies the new
		// height.
		panel.panel.requestLayout();
	}
}
