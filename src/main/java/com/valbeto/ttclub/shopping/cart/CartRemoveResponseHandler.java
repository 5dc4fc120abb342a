/*
 * Turns the reply to a cart remove request into a CartRequest action notification. A JSON "status"
 * of 0 means success, while any other status or an unparsable body is reported as error code 1. An
 * onError call passes its own code through after the base class has handled it.
 */
package com.valbeto.ttclub.shopping.cart;

import org.json.JSONException;
import org.json.JSONObject;

import com.valbeto.ttclub.network.ErrorCodeHandler;

class CartRemoveResponseHandler extends ErrorCodeHandler {
	
	final CartRequest request;
	final CartRequest.ActionCallback callback;
	
	CartRemoveResponseHandler(CartRequest request,
			CartRequest.ActionCallback callback) {
		this.request = request;
		this.callback = callback;
	}
	
	@Override
	public <T> void onSuccess(T data, String originalResponse) {
		int status;
		try {
			JSONObject response = new JSONObject(originalResponse);
			status = response.getInt("status");
		} catch (JSONException e) {
			e.printStackTrace();
			status = 1;
		}
		if (status == 0) {
			request.notifyActionSuccess(callback);
		} else {
			request.notifyActionError(1, callback);
		}
	}
	
	@Override
	public void onError(String message, int error) {
		super.onError(message, error);
		request.notifyActionError(error, callback);
	}
}
