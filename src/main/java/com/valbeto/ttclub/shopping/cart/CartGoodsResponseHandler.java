/*
 * Reports the outcome of a cart goods fetch to the CartRequest goods callback, using the object
 * the network layer already decoded rather than the raw text.
 */
package com.valbeto.ttclub.shopping.cart;

import com.valbeto.ttclub.bean.shop.json2bean.JTBShoppingCarGoods;
import com.valbeto.ttclub.network.ErrorCodeHandler;

/**
 * Handler responsible to handle remote responses for cart goods retrieval.
 *
 */
class CartGoodsResponseHandler extends ErrorCodeHandler {
	
	final CartRequest request;
	final CartRequest.CartGoodsCallback callback;
	
	CartGoodsResponseHandler(CartRequest request,
			CartRequest.CartGoodsCallback callback) {
		this.request = request;
		this.callback = callback;
	}
	
	@Override
	public <T> void onSuccess(T responseDecoded, String originalResponse) {
		// A null decoded value becomes error code 1; otherwise it must be a JTBShoppingCarGoods,
		// and only its data list is passed on.
		if (responseDecoded == null) {
			request.notifyGoodsError(1, callback);
		} else {
			JTBShoppingCarGoods response = (JTBShoppingCarGoods) responseDecoded;
			request.notifyGoodsLoaded(response.getData(), callback);
		}
	}
	
	@Override
	public void onError(String message, int error) {
		super.onError(message, error);
		request.notifyGoodsError(error, callback);
	}

}
