/*
 * Receives the result of a count update: errors go to the page's shared handler, and success needs
 * no screen change.
 */
package com.valbeto.ttclub.shopping.cart;

class UpdateCountCallback implements CartRequest.ActionCallback {

    final ShoppingCarPage page;

    UpdateCountCallback(ShoppingCarPage page) {
        this.page = page;
    }

    @Override
    public void onError(int code) {
        page.onRequestError(code);
    }

    @Override
    public void onSuccess() {
    }
}
