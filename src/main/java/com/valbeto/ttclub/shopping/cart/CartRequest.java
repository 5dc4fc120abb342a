/*
 * Builds cart requests against one mall endpoint, naming the action in the "a" header and passing
 * the rest through further setHeader calls. Each reply goes to a handler object that gets this
 * request and the caller's callback. The constructor used decides which calls are ready: load and
 * requestCartCount need nothing, updateCount and deleteGoods need the list, and start needs the
 * single parameter. The package-private notify methods forward results to the three callback
 * interfaces.
 */
package com.valbeto.ttclub.shopping.cart;

import com.valbeto.ttclub.bean.shop.ShoppingCarGoodsState;
import com.valbeto.ttclub.bean.shop.ShoppingCarParamBean;
import com.valbeto.ttclub.bean.shop.json2bean.JTBShoppingCarGoods;
import com.valbeto.ttclub.network.HttpClient;
import com.valbeto.ttclub.network.HttpMethod;
import com.valbeto.ttclub.network.NetworkManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Cart requests to mall.php. The reply handlers call back through the notify methods.
 */
public class CartRequest {

	private static final String URL = "http://api.mall.example/mall.php";

	private ShoppingCarParamBean param;
	private List<ShoppingCarParamBean> params;

	public CartRequest() {
	}

	public CartRequest(ShoppingCarParamBean param) {
		this.param = param;
	}

	/**
	 * Cart lines (id, and count for updateCount) for updateCount and deleteGoods.
	 */
	public CartRequest(List<ShoppingCarParamBean> params) {
		this.params = params;
	}

	/**
	 * The cart: the lines still sold and the invalid ones.
	 */
	public void load(CartGoodsCallback callback) {
		HttpClient client = NetworkManager.createDefaultClient();
		client.setHeader("a", "cartList");
		// This reply is parsed into a JTBShoppingCarGoods before the handler sees it; the other
		// calls use request, with no target type.
		client.requestAs(URL, HttpMethod.POST, JTBShoppingCarGoods.class, new CartGoodsResponseHandler(this, callback));
	}

	/**
	 * Sends the new counts of the constructor's lines, as items [{id, count}].
	 */
	public void updateCount(ActionCallback callback) {
		// The array gets one {id, count} object per line, in list order; the list must be set,
		// since the loop reads it without a check.
		JSONArray items = new JSONArray();
		try {
			for (ShoppingCarParamBean line : params) {
				items.put(new JSONObject().put("id", line.getId()).put("count", line.getCount()));
			}
		} catch (JSONException e) {
			// A JSONException becomes an unchecked IllegalStateException, so updateCount declares
			// nothing and stops before any request is sent.
			throw new IllegalStateException(e);
		}
		HttpClient client = NetworkManager.createDefaultClient();
		client.setHeader("a", "updateCart");
		client.setHeader("items", items.toString());
		client.request(URL, HttpMethod.POST, new CartCheckResponseHandler(this, callback));
	}

	/**
	 * Removes the constructor's lines from the cart (ids, comma separated).
	 */
	public void deleteGoods(ActionCallback callback) {
		StringBuilder ids = new StringBuilder();
		for (ShoppingCarParamBean line : params) {
			// The comma goes before every id but the first: ids 3, 7 and 9 give "3,7,9", and an
			// empty list gives an empty header.
			ids.append(ids.length() == 0 ? "" : ",").append(line.getId());
		}
		HttpClient client = NetworkManager.createDefaultClient();
		client.setHeader("a", "deleteCart");
		client.setHeader("ids", ids.toString());
		client.request(URL, HttpMethod.POST, new CartRemoveResponseHandler(this, callback));
	}

	/**
	 * Adds the goods of the constructor's parameter to the cart.
	 */
	public void start(ActionCallback callback) {
		HttpClient client = NetworkManager.createDefaultClient();
		client.setHeader("a", "addCart");
		// param must have been set through the one-argument constructor, or these reads throw a
		// NullPointerException.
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

	void notifyGoodsLoaded(ShoppingCarGoodsState state, CartGoodsCallback callback) {
		callback.onSuccess(state);
	}

	void notifyGoodsError(int error, CartGoodsCallback callback) {
		callback.onError(error);
	}

	void notifyCountLoaded(int count, CartCountCallback callback) {
		callback.onCountUpdated(count);
	}

	void notifyCountError(int error, CartCountCallback callback) {
		// A failed count arrives through onEmpty with the error code; onCountUpdated is not called
		// for it.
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

	public interface CartGoodsCallback {
		void onError(int error);

		void onSuccess(ShoppingCarGoodsState state);
	}

	public interface CartCountCallback {
		void onCountUpdated(int count);

		void onEmpty(int error);
	}
}
