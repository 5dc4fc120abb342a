/*
 * Runnable that DeviceManager posts to the decor view; running it calls hideNavigation.
 */
package com.valbeto.ttclub.framework;

class HideTask implements Runnable {
	final DeviceManager manager;

	HideTask(DeviceManager deviceManager) {
		manager = deviceManager;
	}

	@Override
	public void run() {
		manager.hideNavigation();
	}

}
