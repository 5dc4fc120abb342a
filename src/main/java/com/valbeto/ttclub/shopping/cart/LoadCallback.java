/*
 * Receives the cart load result and adds any invalid goods to the page before showGoods runs, so
 * the footer count includes them.
 */
package com.valbeto.ttclub.shopping.cart;

import com.valbeto.ttclub.bean.shop.ShoppingCarGoodsState;

class LoadCallback implements CartRequest.CartGoodsCallback {

    final ShoppingCarPage page;

    LoadCallback(ShoppingCarPage page) {
        this.page = page;
    }

    @Override
    public void onError(int code) {
        page.onRequestError(code);
    }

    @Override
    public void onSuccess(ShoppingCarGoodsState goodsState) {
        // Appends rather than replaces, so entries pile up unless the page clears invalidGoods
        // before reloading, as notify does.
        if (goodsState.getInvalid() != null) {
            page.invalidGoods
                    .addAll(goodsState.getInvalid());
        }
        page.showGoods(goodsState);
    }
}
