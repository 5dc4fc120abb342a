/*
 * A ListView that can be sized to its whole content: onMeasure asks for an effectively unbounded
 * height, and resizeToContent sets an explicit height from the measured rows and dividers.
 */
package com.valbeto.ttclub.shopping.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that measures to the full height of its content.
 */

public class OrderListView extends ListView {
	public OrderListView(Context context) {
		super(context);
	}

	public OrderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OrderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int heightSpec;
		// Integer.MAX_VALUE >> 2 is the largest size that fits beside the two mode bits of a
		// MeasureSpec, and with AT_MOST the list measures all its rows up to that bound.
		heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightSpec);
	}


	public void resizeToContent() {
		ListAdapter adapter = getAdapter();

		if (adapter != null) {
			int heightTotal = 0;
			final int cnt = adapter.getCount();
			for (int i = 0; i < cnt; i++) {
				View view = adapter.getView(i, null, this);
				view.measure(0, 0);
				heightTotal += view.getMeasuredHeight();
			}

			ViewGroup.LayoutParams layoutParams = getLayoutParams();
			// Dividers sit only between rows: three 100 px rows with a 2 px divider give 304, and
			// an empty adapter gives 0.
			layoutParams.height = heightTotal + getDividerHeight() * Math.max(cnt - 1, 0);
			setLayoutParams(layoutParams);
		}
	}
}
