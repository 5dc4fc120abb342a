/*
 * Relays a list change from a cart row: the adapter stores the new goods list, forwards it to its
 * own list listener, and then redraws every row.
 */
package com.valbeto.ttclub.shopping.cart.adapter;

import com.valbeto.ttclub.bean.shop.ShoppingCarGoodsBean;
import com.valbeto.ttclub.shopping.cart.CartItemViewHolder;

import java.util.List;

class CartDataListener implements CartItemViewHolder.CartListListener {
	final CartListAdapter adapter;

	CartDataListener(CartListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onGoodsListChanged(List<ShoppingCarGoodsBean> goodList) {
		adapter.setGoods(goodList);
		adapter.listener.onGoodsListChanged(goodList);
		// This runs last, so the redraw reads the list that setGoods has just stored.
		adapter.notifyDataSetChanged();
	}
}
