/*
 * Reacts to connectivity broadcasts by scheduling a fill task and a report task that share one new
 * NetworkSnapshot. The report side calls refreshState, which posts a NETWORK_STATE_CHANGED event
 * carrying the type and connected flag.
 */
package com.valbeto.ttclub.network.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.valbeto.ttclub.framework.Constants.EventType;
import com.valbeto.ttclub.framework.Event;
import com.valbeto.ttclub.framework.EventBus;
import com.valbeto.ttclub.util.NetworkUtils;
import com.valbeto.ttclub.util.TaskScheduler;

/**
 * 
 * 网络状态广播接收器
 * 
 */

public class NetworkStateChangeReceiver extends BroadcastReceiver{
	
	@Override
	public void onReceive(Context context, Intent intent) {
			// A null context or intent, or any other action, is ignored.
			if(context != null && intent != null && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
				NetworkUtils.NetworkSnapshot holder = new NetworkUtils.NetworkSnapshot();
				// Both tasks get the same holder, so the report task publishes exactly what the
				// fill task stored.
				TaskScheduler.execute(1,new StateFillTask(this,holder),new StateReportTask(this,holder));
			}
	}
	
	static void refreshState() {
		boolean connected = NetworkUtils.isConnected2();
		int type = NetworkUtils.getNetworkType();
		NetworkState state = new NetworkState(type,connected);
		Event event = new Event(EventType.NETWORK_STATE_CHANGED,state);
        EventBus.getInstance().post(event);
	}
}
