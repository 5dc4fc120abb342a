/*
 * Turns a ResultCallback reply into TestListLoader calls. An empty body becomes error code 1. A
 * transport error becomes code 2, the same code loadTests uses when offline. Anything else goes to
 * parseResponse, which reports to the caller's callback.
 */
package com.valbeto.ttclub.account.profile;

import com.valbeto.ttclub.network.ResultCallback;
import com.valbeto.ttclub.util.StringUtils;

class TestListRequestCallback implements ResultCallback {

	final TestListLoader loader;
	final TestListLoader.TestListCallback callback;

	TestListRequestCallback(TestListLoader loader, TestListLoader.TestListCallback callback) {
		this.loader = loader;
		this.callback = callback;
	}

	@Override
	public <T> void onSuccess(T data, String entity) {
		if (StringUtils.isEmpty(entity)) {
			loader.notifyFailure(1, callback);
		} else {
			loader.parseResponse(entity, callback);
		}
	}

	@Override
	public void onError(String errorType, int statusCode) {
		loader.notifyFailure(2, callback);
	}
}
