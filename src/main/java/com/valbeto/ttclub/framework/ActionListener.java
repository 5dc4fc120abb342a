package com.valbeto.ttclub.framework;

public interface ActionListener extends InputListener {
	/**
	 * Gets the dialog whose state changed. Implementers compare it with their current dialog.
	 */
	void onStateChange(BaseDialog baseDialog);

	/**
	 * Closes the given window; pages call it on their listener to close themselves.
	 */
	void onWindowExit(BaseDialog baseDialog, boolean animated);
}
