package com.valbeto.ttclub.shopping.cart;

import com.valbeto.ttclub.bean.shop.ShoppingCarParamBean;
import com.valbeto.ttclub.network.HttpClient;
import com.valbeto.ttclub.network.HttpMethod;
import com.valbeto.ttclub.network.NetworkManager;

/**
 * Cart requests to mall.php. The reply handlers call back through the notify methods.
 */
public class CartRequest {

	private static final String URL = "http://api.mall.example/mall.php";

	private ShoppingCarParamBean param;

	public CartRequest() {
	}

	public CartRequest(ShoppingCarParamBean param) {
		this.param = param;
	}

	/**
	 * Adds the goods of the constructor's parameter to the cart.
	 */
	public void start(ActionCallback callback) {
		HttpClient client = NetworkManager.createDefaultClient();
		client.setHeader("a", "addCart");
		client.setHeader("goodsId", param.getGoodsId());
		client.setHeader("specId", param.getSpecId());
		client.setHeader("goodsCount", param.getGoodsCount());
		client.request(URL, HttpMethod.POST, new CartSubmitResponseHandler(this, callback));
	}

	public void requestCartCount(CartCountCallback callback) {
		HttpClient client = NetworkManager.createDefaultClient();
		client.setHeader("a", "cartCount");
		client.request(URL, HttpMethod.POST, new CartCountResponseHandler(this, callback));
	}

	void notifyCountLoaded(int count, CartCountCallback callback) {
		callback.onCountUpdated(count);
	}

	void notifyCountError(int error, CartCountCallback callback) {
		callback.onEmpty(error);
	}

	void notifyActionSuccess(ActionCallback callback) {
		callback.onSuccess();
	}

	void notifyActionError(int error, ActionCallback callback) {
		callback.onError(error);
	}

	public interface ActionCallback {
		void onError(int error);

		void onSuccess();
	}

	public interface CartCountCallback {
		void onCountUpdated(int count);

		void onEmpty(int error);
	}
}
