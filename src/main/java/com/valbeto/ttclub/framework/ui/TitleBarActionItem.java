/*
 * Shows one title bar action as a FrameLayout. A centered row holds an optional icon and an
 * optional text. A red tip is pinned to the top-right corner above that row. The icon, text and
 * tip all start hidden and appear only when given content or made visible. The id given with
 * setItemId is what TitleBar reports when the item is clicked.
 */
package com.valbeto.ttclub.framework.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milemex.ttclub.R;

/**
 * One title bar action: an icon and/or a text, with an optional red count tip.
 */
public class TitleBarActionItem extends FrameLayout {
	/**
	 * Defaults to 0 until setItemId is called, so items left without an id all report 0.
	 */
	private int itemId;
	private final ImageView iconView;
	private final TextView textView;
	private final TextView redTipView;

	public TitleBarActionItem(Context context) {
		super(context);
		LinearLayout content = new LinearLayout(context);
		content.setGravity(Gravity.CENTER);
		// Each side of the row gets half the tip size as padding. For a 16px tip that is 8px on
		// the left and 8px on the right.
		int padding = getResources().getDimensionPixelSize(R.dimen.framework_red_tip_size) / 2;
		content.setPadding(padding, 0, padding, 0);
		iconView = new ImageView(context);
		iconView.setVisibility(GONE);
		content.addView(iconView);
		textView = new TextView(context);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.framework_action_text_size));
		textView.setTextColor(getResources().getColor(R.color.framework_title_text));
		textView.setVisibility(GONE);
		content.addView(textView);
		addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		redTipView = new TextView(context);
		redTipView.setBackgroundColor(getResources().getColor(R.color.framework_red_tip));
		redTipView.setTextColor(0xFFFFFFFF);
		redTipView.setGravity(Gravity.CENTER);
		redTipView.setVisibility(GONE);
		int tip = getResources().getDimensionPixelSize(R.dimen.framework_red_tip_size);
		// The tip's height is fixed at the tip size and its width follows its text. Gravity
		// TOP|RIGHT lays it over the content's corner.
		addView(redTipView, new LayoutParams(LayoutParams.WRAP_CONTENT, tip, Gravity.TOP | Gravity.RIGHT));
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public int getItemId() {
		return itemId;
	}

	public void setText(String text) {
		textView.setText(text);
		// Only null hides the text. An empty string still leaves the view visible.
		textView.setVisibility(text == null ? GONE : VISIBLE);
	}

	public void setDrawable(Drawable drawable) {
		iconView.setImageDrawable(drawable);
		iconView.setVisibility(drawable == null ? GONE : VISIBLE);
	}

	public void setTextBackground(Drawable drawable) {
		textView.setBackground(drawable);
	}

	public TextView getTextView() {
		return textView;
	}

	public void setRedTipVisibility(boolean visible) {
		redTipView.setVisibility(visible ? VISIBLE : GONE);
	}

	public void setRedTipText(String text) {
		redTipView.setText(text);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Beyond disabling clicks, a disabled item fades to 40% opacity. TitleBar also checks
		// isEnabled before reporting a click.
		setAlpha(enabled ? 1f : 0.4f);
	}
}
