/*
 * Passes the main shopping response to the fragment and reports the load with the id string given
 * as the second argument. Errors go to the fragment's error handler.
 */
package com.valbeto.ttclub.shopping;

import com.valbeto.ttclub.bean.shop.json2bean.JTBShoppingMain;
import com.valbeto.ttclub.network.ResultCallback;

class ShoppingMainCallback implements ResultCallback {
	final ShoppingFragment host;

	ShoppingMainCallback(ShoppingFragment host) {
		this.host = host;
	}

	@Override
	public <T> void onSuccess(T response, String upId) {
		host.onMainLoaded((JTBShoppingMain) response);
		ShoppingReporter.reportMain(host.activity, upId);
	}

	@Override
	public void onError(String exMsg, int code) {
		host.handleError(code);
	}
}
