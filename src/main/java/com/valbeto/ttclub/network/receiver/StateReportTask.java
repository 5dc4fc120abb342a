/*
 * Installs the shared snapshot with NetworkUtils.setNetworkState around the refreshState call,
 * then passes null, so the snapshot stays set only for that call.
 */
package com.valbeto.ttclub.network.receiver;

import com.valbeto.ttclub.util.NetworkUtils;

class StateReportTask implements Runnable {
	final NetworkStateChangeReceiver receiver;
	final NetworkUtils.NetworkSnapshot holder;
	
	StateReportTask(NetworkStateChangeReceiver receiver,NetworkUtils.NetworkSnapshot holder) {
		this.receiver = receiver;
		this.holder = holder;
	}
	
	@Override
	public void run() {
		NetworkUtils.setNetworkState(holder);
		NetworkStateChangeReceiver.refreshState();
		NetworkUtils.setNetworkState(null);
	}
}
