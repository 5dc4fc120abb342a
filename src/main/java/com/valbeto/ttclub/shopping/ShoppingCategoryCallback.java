/*
 * Applies the category response to the fragment, then starts the main-content request, so the two
 * loads run in sequence. Errors go to the fragment's shared error handling.
 */
package com.valbeto.ttclub.shopping;

import com.valbeto.ttclub.bean.shop.json2bean.JTBShoppingCategory;
import com.valbeto.ttclub.network.ResultCallback;

class ShoppingCategoryCallback implements ResultCallback {
	final ShoppingFragment host;

	ShoppingCategoryCallback(ShoppingFragment host) {
		this.host = host;
	}

	@Override
	public <T> void onSuccess(T response, String upId) {
		JTBShoppingCategory category = (JTBShoppingCategory) response;
		host.onCategoryLoaded(category);
		host.getShoppingMain();
		// The second callback argument is used as an id for reporting, not as a message.
		ShoppingReporter.reportCategory(host.activity, upId);
	}

	@Override
	public void onError(String exMsg, int code) {
		host.handleError(code);
	}
}
