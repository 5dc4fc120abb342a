/*
 * Builds a horizontal title bar from three parts: a back text button, a title that takes the
 * leftover width, and an ActionBar row of TitleBarActionItem views. Clicks leave the bar only
 * through the listener. A back click is replayed as back key events on the listener when it is a
 * View. An action click calls onTitleBarActionItemClick with the item's id. Subclasses get window
 * events through handleEvent.
 */
package com.valbeto.ttclub.framework.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.util.DisplayCompat;

import java.util.List;

/**
 * A window's title bar: back button, title and action items. The back button sends a back key
 * to the listener when the listener is the window; an action item click reports its item id.
 */
public class TitleBar extends LinearLayout {
	/**
	 * Also decides whether the back button does anything: only a listener that is a View receives
	 * its key events.
	 */
	protected final TitleBarListener listener;
	private final TextView backView;
	private final TextView titleView;
	private final ActionBar actionBar;

	public TitleBar(Context context, TitleBarListener listener) {
		super(context);
		this.listener = listener;
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(getResources().getColor(R.color.framework_title_bar_bg));
		int height = getResources().getDimensionPixelSize(R.dimen.framework_title_bar_height);
		// With a translucent status bar the bar reaches under it. For example, a 48px bar under a
		// 24px status bar gets 24px top padding and a 72px minimum height, so the content row
		// still has 48px.
		int top = DisplayCompat.isStatusBarTranslucent() ? DisplayCompat.getStatusBarHeight(context) : 0;
		setPadding(0, top, 0, 0);
		setMinimumHeight(height + top);

		backView = new TextView(context);
		backView.setText(R.string.framework_back);
		backView.setGravity(Gravity.CENTER);
		// Side padding is a quarter of the bar height, so a 48px bar gives 12px on each side.
		backView.setPadding(height / 4, 0, height / 4, 0);
		backView.setTextColor(getResources().getColor(R.color.framework_title_text));
		backView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A down then an up event with KEYCODE_BACK make the window handle a full back
				// press. Any other listener, or a null one, makes the button a no-op.
				if (TitleBar.this.listener instanceof View) {
					View window = (View) TitleBar.this.listener;
					window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
					window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
				}
			}
		});
		addView(backView, new LayoutParams(LayoutParams.WRAP_CONTENT, height));

		titleView = new TextView(context);
		titleView.setSingleLine(true);
		titleView.setGravity(Gravity.CENTER_VERTICAL);
		titleView.setTextColor(getResources().getColor(R.color.framework_title_text));
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.framework_title_text_size));
		// Zero width with weight 1 gives the title all the space the back button and action row
		// leave. The single line keeps it from pushing them out.
		addView(titleView, new LayoutParams(0, height, 1f));

		actionBar = new ActionBar(context);
		addView(actionBar, new LayoutParams(LayoutParams.WRAP_CONTENT, height));
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setTitleColor(int color) {
		titleView.setTextColor(color);
	}

	/**
	 * Replaces the back button's word with an icon.
	 */
	public void setTitleIcon(Drawable icon) {
		// Passing null puts the back word back and removes the icon. Any icon clears the text so
		// only the drawable shows.
		backView.setText(icon == null ? getResources().getString(R.string.framework_back) : null);
		backView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
	}

	/**
	 * Null removes every action item.
	 */
	public void setActionItems(List<TitleBarActionItem> items) {
		// Old items are always dropped first, so each call replaces the whole set rather than
		// adding to it.
		actionBar.removeAllViews();
		if (items == null)
			return;
		for (final TitleBarActionItem item : items) {
			// Each item's click listener is overwritten here. Clicks on disabled items, or with a
			// null listener, are ignored.
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null && item.isEnabled())
						listener.onTitleBarActionItemClick(item.getItemId());
				}
			});
			actionBar.addView(item, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
	}

	public ActionBar getActionBar() {
		return actionBar;
	}

	/**
	 * Events from the window; type 0 carries the new tab index. Subclasses act on them.
	 */
	public void handleEvent(int type, Object obj) {
	}

	public static class ActionBar extends LinearLayout {
		ActionBar(Context context) {
			super(context);
			setGravity(Gravity.CENTER_VERTICAL);
		}

		/**
		 * The item with this id, or null.
		 */
		public TitleBarActionItem getActionItem(int itemId) {
			// Casts every child, so the row must hold only TitleBarActionItem views. With
			// duplicate ids the first child wins. No match returns null.
			for (int i = 0; i < getChildCount(); i++) {
				TitleBarActionItem item = (TitleBarActionItem) getChildAt(i);
				if (item.getItemId() == itemId)
					return item;
			}
			return null;
		}
	}
}
