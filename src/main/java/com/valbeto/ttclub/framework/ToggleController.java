package com.valbeto.ttclub.framework;

/**
 * Global input gate: the window stack closes it while a transition runs, and the listener of the
 * new current window opens it again (ResultHandler.onStateChange).
 */
public class ToggleController {
	static void setEnabled(boolean enabled) {
		FrameworkHost host = FrameworkHost.getInstance();
		if (host != null)
			host.setEnabled(enabled);
	}

	static boolean isEnabled() {
		FrameworkHost host = FrameworkHost.getInstance();
		return host == null || host.isEnabled();
	}
}
