/*
 * Runnable that asks the fragment to request shopping categories each time it runs.
 */
package com.valbeto.ttclub.shopping;

class ShoppingCategoryTask implements Runnable {
	final ShoppingFragment host;

	ShoppingCategoryTask(ShoppingFragment host) {
		this.host = host;
	}

	@Override
	public void run() {
		host.getShoppingCategory();
	}
}
