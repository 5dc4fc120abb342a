/*
 * Handles a click on one row's checkbox: it flips that position's flag in the shared CheckedStates
 * map and then runs the adapter's change callback.
 */
package com.valbeto.ttclub.shopping.cart.adapter;

import android.view.View;

import com.valbeto.ttclub.shopping.cart.CheckedStates;

class CartItemClickListener implements View.OnClickListener {
	final CartListAdapter adapter;
	/**
	 * The position is captured when getView binds the row, and every bind installs a new instance,
	 * so a recycled view toggles the position it currently shows.
	 */
	final int position;

	CartItemClickListener(CartListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		boolean flag = CheckedStates.checkedMap.get(position);
		CheckedStates.checkedMap.put(position, !flag);
		adapter.invalidAdapter.onChanged();
	}
}
