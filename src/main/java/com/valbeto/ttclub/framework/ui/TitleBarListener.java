package com.valbeto.ttclub.framework.ui;

public interface TitleBarListener {
	/**
	 * Gets the item id set with TitleBarActionItem.setItemId.
	 */
	void onTitleBarActionItemClick(int itemId);
}
