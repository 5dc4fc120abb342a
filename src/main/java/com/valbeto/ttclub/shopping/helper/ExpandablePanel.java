/*
 * Drives a slide-down panel with a dimming mask: toggle animates a value from 0 to 1 or from 1 to
 * 0 over 300 ms, and two listeners turn that value into panel height and mask alpha and set the
 * mask's visibility. The panel counts as open whenever its layout height isn't 0.
 */
package com.valbeto.ttclub.shopping.helper;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.util.ResourceUtils;

public class ExpandablePanel implements View.OnClickListener {
	FrameLayout mask;
	LinearLayout panel;
	CloseListener listener;

	public ExpandablePanel(LinearLayout panel, FrameLayout mask, int tabHeight) {
		// The mask's top margin is the given tab height plus the space_52 dimension.
		int margin = tabHeight + ResourceUtils.getDimensionPixel(R.dimen.space_52);
		this.panel = panel;
		this.mask = mask;

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		params.topMargin = margin;

		this.mask.setLayoutParams(params);
		this.mask.setAlpha(0F);
		this.mask.setOnClickListener(this);
	}

	public boolean isOpen() {
		return panel.getLayoutParams().height != 0;
	}

	public void toggle(final CloseListener closeListener) {
		this.listener = closeListener;
		int panelHeight = ResourceUtils.getDimensionPixel(R.dimen.space_200);
		boolean open = (panel.getLayoutParams().height != 0);
		ValueAnimator animator;
		if (open) {//已打开，准备关闭
			animator = ValueAnimator.ofFloat(1f, 0f);
		} else {//未打开
			animator = ValueAnimator.ofFloat(0f, 1f);
		}

		animator.addUpdateListener(new PanelUpdateListener(this, panelHeight));
		animator.addListener(new PanelAnimatorListener(this, open));
		animator.setDuration(300);
		animator.start();
	}

	@Override
	public void onClick(View v) {
		// Alpha is 0 only before the first opening or after a close, so taps then do nothing;
		// otherwise the close listener from the last toggle is reused.
		if (mask.getAlpha() != 0) {
			toggle(listener);
		}
	}

	public interface CloseListener {
		void onClosed();
	}
}
