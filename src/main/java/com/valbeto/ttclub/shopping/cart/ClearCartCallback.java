/*
 * Updates an InvalidCartPage once its clear request ends, emptying the page's list on success.
 */
package com.valbeto.ttclub.shopping.cart;

class ClearCartCallback implements CartRequest.ActionCallback {
	
	final InvalidCartPage page;
	
	ClearCartCallback(InvalidCartPage page) {
		this.page = page;
	}
	
	@Override
	public void onError(int errorCode) {
		// The incoming code is ignored; -1000 is the one value for which onNetworkError shows a
		// toast.
		this.page.onNetworkError(-1000);
	}
	
	@Override
	public void onSuccess() {
		page.goodsList.clear();
		page.adapter.notifyDataSetChanged();
	}
	
}
