/*
 * A ListView that keeps its adapter as a FeedListAdapter so it can say whether a touch lands on
 * the adapter's top spacer while the feed sits at its top. The enclosing frame layout uses that
 * answer to decide where the touch goes.
 */
package com.valbeto.ttclub.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.valbeto.ttclub.util.MediaUtils;

public class HomepageListView extends ListView  {

	private FeedListAdapter adapter;

	public HomepageListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initScrollGuard();
	}

	public HomepageListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HomepageListView(Context context) {
		this(context, null);
	}

	private void initScrollGuard() {
		MediaUtils.enableOverScrollIfContent(this);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Any adapter that is not a FeedListAdapter fails this cast with a ClassCastException
		// before the list is updated.
		this.adapter = (FeedListAdapter) adapter;
		super.setAdapter(adapter);
	}

	public boolean isTouchOnItem(MotionEvent event) {
		// Is false when no adapter is set, or when the feed is not at its top.
		return adapter != null && adapter.isAtTop() && adapter.getTopSpacerHitRect().contains((int) event.getX(), (int) event.getY());
	}
}
