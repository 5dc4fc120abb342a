package com.valbeto.ttclub.shopping.cart;

import com.valbeto.ttclub.bean.shop.ShoppingCarGoodsBean;

import java.util.List;

/**
 * Stores the changed rows, which the page sends when it leaves edit mode, and updates the total.
 */
class CartChangedListener implements CartItemViewHolder.CartListListener {


    final ShoppingCarPage page;

    CartChangedListener(ShoppingCarPage page) {
        this.page = page;
    }

    @Override
    public void onGoodsListChanged(List<ShoppingCarGoodsBean> shoppingCarGoodsBeans) {
        page.setShoppingCarGoodsChangedBeans(shoppingCarGoodsBeans);
        new CartCheckedListener(page).onChanged();
    }
}
