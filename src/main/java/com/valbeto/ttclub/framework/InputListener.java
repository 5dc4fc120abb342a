/*
 * Callbacks that a dialog page sends its listener: key events, index changes, toggles and a view
 * lookup, on top of message receiving.
 */
package com.valbeto.ttclub.framework;

import android.view.KeyEvent;
import android.view.View;

public interface InputListener extends MessageDispatcher.MessageReceiver {
	boolean onKeyEvent(BaseDialog baseDialog, int keyCode, KeyEvent keyEvent);

	void onItemChanged(BaseDialog baseDialog, int newIndex);

	void onItemToggled(BaseDialog baseDialog, boolean on);

	View findView(View view);
}
