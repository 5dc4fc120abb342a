/*
 * Copies the active network info, connectivity, type, mobile and Wi-Fi flags, and type name from
 * NetworkUtils into the shared snapshot that StateReportTask publishes.
 */
package com.valbeto.ttclub.network.receiver;

import com.valbeto.ttclub.util.NetworkUtils;

class StateFillTask implements Runnable {
	final NetworkStateChangeReceiver receiver;
	final NetworkUtils.NetworkSnapshot holder;
	
	StateFillTask(NetworkStateChangeReceiver receiver,NetworkUtils.NetworkSnapshot holder) {
		this.receiver = receiver;
		this.holder = holder;
	}
	
	@Override
	public void run() {
		holder.info = NetworkUtils.getActiveNetworkInfo();
		holder.connected = NetworkUtils.isConnected2();
		holder.type = NetworkUtils.getNetworkType();
		holder.mobile = NetworkUtils.isMobileNetwork();
		holder.wifi = NetworkUtils.isWifi();
		holder.typeName = NetworkUtils.getNetworkTypeName();
	}
}
