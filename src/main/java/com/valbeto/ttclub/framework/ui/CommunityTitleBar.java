package com.valbeto.ttclub.framework.ui;

import android.content.Context;

/**
 * The default title bar of a BasePage.
 */
public class CommunityTitleBar extends TitleBar {
	public CommunityTitleBar(Context context, TitleBarListener listener) {
		super(context, listener);
	}

	/**
	 * Clears the title and the action items.
	 */
	public void reset() {
		setTitle(null);
		setActionItems(null);
	}
}
