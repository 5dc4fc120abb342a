/*
 * When the changed dialog is the current window, re-enables ToggleController; state changes of
 * other dialogs are ignored.
 */
package com.valbeto.ttclub.framework;

public class ResultHandler extends MessageReceiver implements ActionListener {
	@Override
	public void onStateChange(BaseDialog dialog) {
		if (getCurrentWindow() == dialog) {
			ToggleController.setEnabled(true);
		}
	}
}
