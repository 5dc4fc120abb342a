/*
 * Loading-layout button listener that makes the fragment reload its data whenever it is clicked.
 */
package com.valbeto.ttclub.shopping;

import com.valbeto.ttclub.widget.LoadingLayout;

class ShoppingRetryListener implements LoadingLayout.OnBtnClickListener {
	final ShoppingFragment host;

	ShoppingRetryListener(ShoppingFragment host) {
		this.host = host;
	}

	@Override
	public void OnClick() {
		host.reloadData();
	}
}
