/*
 * Creates HttpClient instances and manages one connectivity broadcast receiver kept in a static
 * field. createClient and createDefaultClient both go through createClientOfType(1), which yields
 * an ApiClient. The default variant also installs NetworkConfig's common headers as the client's
 * common params.
 */
package com.valbeto.ttclub.network;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.valbeto.ttclub.network.receiver.NetworkStateChangeReceiver;
import com.valbeto.ttclub.request.ApiClient;

import org.a.c_2;

/**
 * 
 * 网络管理类
 * 
 */
public class NetworkManager{

	/**
	 * The receiver currently registered, or null. registerReceiver replaces it and
	 * unregisterReceiver clears it.
	 */
	private static NetworkStateChangeReceiver stateReceiver;

	public static void init(Application application) {
        c_2.a_2.a(application);
        c_2.a_2.a(false);
    }

	public static HttpClient createClient(){
		return createClientOfType(1);
	}

	/**
	 * 创建带公用请求参数的HttpClient
	 */
	public static HttpClient createDefaultClient() {
		HttpClient client = NetworkManager.createClient();
		client.setCommonParams(NetworkConfig.getCommonHeaders());
		return client;
	}
    /**
     * Type 1 yields an ApiClient. Any other type returns null.
     */
    private static HttpClient createClientOfType(int type){
        HttpClient httpClient = null;
		switch (type){
			case 1:
					httpClient = new ApiClient();
				break;
			default:
			;
		}
        return httpClient;
    }

    public static void registerReceiver(Context context) {
        // A previous receiver is unregistered first, so repeated calls keep only one registered.
        if (stateReceiver != null) {
            unregisterReceiver(context);
        }
        stateReceiver = new NetworkStateChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // A registration failure is printed, but the new receiver stays in the field, so a later
        // unregister is still attempted.
        try {
            context.registerReceiver(stateReceiver, filter);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    public static void unregisterReceiver(Context context) {
        if (stateReceiver != null) {
            try {
                context.unregisterReceiver(stateReceiver);
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
        // Cleared even if unregistering threw, so the next register starts from nothing.
        stateReceiver = null;
    }

}
