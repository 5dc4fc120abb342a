/*
 * Event payload pairing a network type with connectivity, built only inside this package.
 */
package com.valbeto.ttclub.network.receiver;

/**
 * 
 * 网络连接状态
 * 
 */

public class NetworkState {
	
	public int type;
	public boolean connected;
	
	NetworkState(int type,boolean connected) {
		this.type = type;
		this.connected = connected;
	}
	
}
