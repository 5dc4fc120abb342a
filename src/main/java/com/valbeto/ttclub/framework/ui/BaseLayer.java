/*
 * Measures and lays out its children in two passes, so the title bar's height is known before
 * anything below it is sized. getTitleHeight supplies that height, or 0 when there is no visible
 * title bar. Both onMeasure and onLayout offset the below-title children by that height.
 */
package com.valbeto.ttclub.framework.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds a window's views. The child with id 4096 is the title bar, laid out at the top; a child
 * whose scrollFlag is 1 sits below it, one with 0 fills the layer and slides under it.
 */
public class BaseLayer extends FrameLayout {
	static final int TITLE_BAR_ID = 4096;

	public BaseLayer(Context context) {
		super(context);
	}

	public static class ScrollLayoutParams extends FrameLayout.LayoutParams {
		public int scrollFlag = 1;

		public ScrollLayoutParams(int width, int height) {
			super(width, height);
		}

		public ScrollLayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}
	}

	private int getTitleHeight() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// A GONE title bar counts as 0, so the below-title children move up to the top.
			if (child.getId() == TITLE_BAR_ID && child.getVisibility() != GONE)
				return child.getMeasuredHeight();
		}
		return 0;
	}

	private boolean isBelowTitle(View child) {
		// The cast holds because checkLayoutParams and generateLayoutParams give every child
		// ScrollLayoutParams.
		return child.getId() != TITLE_BAR_ID && ((ScrollLayoutParams) child.getLayoutParams()).scrollFlag == 1;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getId() == TITLE_BAR_ID)
				measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
		}
		int titleHeight = getTitleHeight();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// The title height counts as used height. In a 1000 px layer with a 120 px title bar,
			// a MATCH_PARENT child below the title gets 880 px, and a child with scrollFlag 0 gets
			// 1000 px.
			if (child.getId() != TITLE_BAR_ID && child.getVisibility() != GONE)
				measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec,
						isBelowTitle(child) ? titleHeight : 0);
		}
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int titleHeight = getTitleHeight();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE)
				continue;
			ScrollLayoutParams lp = (ScrollLayoutParams) child.getLayoutParams();
			int x = lp.leftMargin;
			// Children are placed at their left and top margins, and below-title children are
			// pushed down by titleHeight; FrameLayout gravity plays no part here.
			int y = lp.topMargin + (isBelowTitle(child) ? titleHeight : 0);
			child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
		}
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new ScrollLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new ScrollLayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof ScrollLayoutParams;
	}
}
