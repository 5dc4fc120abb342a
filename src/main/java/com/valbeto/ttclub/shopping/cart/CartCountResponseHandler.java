/*
 * Reads the cart item count from a count reply and reports it, or an error, to the CartRequest
 * count callback. The top-level "status" decides success. The count comes from the "data" field,
 * which holds JSON text that is parsed a second time.
 */
package com.valbeto.ttclub.shopping.cart;

import org.json.JSONException;
import org.json.JSONObject;

import com.valbeto.ttclub.network.ErrorCodeHandler;

class CartCountResponseHandler extends ErrorCodeHandler {

	final CartRequest request;
	final CartRequest.CartCountCallback callback;
	
	CartCountResponseHandler(CartRequest request,
			CartRequest.CartCountCallback callback) {
		this.request = request;
		this.callback = callback;
	}
	
	@Override
	public <T> void onSuccess(T data, String originalResponse) {
		// Starts at 1 so that a reply which fails before "status" is read is treated as an error.
		int status = 1;
		int cartCount;
		try {
			JSONObject response = new JSONObject(originalResponse);
			status = response.getInt("status");
			// parse numItems
			JSONObject payload = new JSONObject(response.getString("data"));
			cartCount = payload.getInt("cartCount");
		} catch (JSONException e) {
			e.printStackTrace();
			// If status was already read as 0 but data or cartCount is missing, the call still
			// succeeds with a count of 0; for example, {"status":0} reports 0 items.
			cartCount = 0;
		}
		if (status == 0) {
			request.notifyCountLoaded(cartCount, callback);
		} else {
			request.notifyCountError(1, callback);
		}
	}
	
	@Override
	public void onError(String message, int error) {
		super.onError(message, error);
		request.notifyCountError(error, callback);
	}
}
