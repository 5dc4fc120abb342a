/*
 * Turns a cart response into the fragment's cart count. Any error sets the count to 0, so the
 * badge never keeps a stale number.
 */
package com.valbeto.ttclub.shopping;

import com.valbeto.ttclub.bean.shop.json2bean.JTBShoppingCart;
import com.valbeto.ttclub.network.ResultCallback;

class ShoppingCartCallback implements ResultCallback {
	final ShoppingFragment host;

	ShoppingCartCallback(ShoppingFragment host) {
		this.host = host;
	}

	@Override
	public <T> void onSuccess(T response, String msg) {
		// The cast assumes the network layer delivers a JTBShoppingCart to this callback.
		JTBShoppingCart shoppingCart = (JTBShoppingCart) response;
		host.setShopCartCount(shoppingCart.getData().getCartCount());
	}

	@Override
	public void onError(String msg, int code) {
		host.setShopCartCount(0);
	}
}
