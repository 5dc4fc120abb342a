/*
 * Flips the checked flag stored for a row's position in the shared CheckedStates map, then asks
 * the adapter's change callback to refresh.
 */
package com.valbeto.ttclub.shopping.cart.adapter;

import com.valbeto.ttclub.shopping.cart.CartItemViewHolder;
import com.valbeto.ttclub.shopping.cart.CheckedStates;

class CartItemCheckListener implements CartItemViewHolder.CartItemListener {
	final CartListAdapter adapter;

	CartItemCheckListener(CartListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onItemSelected(int position) {
		boolean flag = CheckedStates.checkedMap.get(position);
		CheckedStates.checkedMap.put(position, !flag);
		// The adapter's invalidAdapter must be set through setInvalidAdapter before any row event
		// fires.
		adapter.invalidAdapter.onChanged();
	}
}
