package com.valbeto.ttclub.shopping.cart;

import com.valbeto.ttclub.bean.shop.ShoppingCarGoodsBean;

import java.util.List;

/**
 * Only stores the changed rows. The page sends them when it leaves edit mode.
 */
class CartChangedListener implements CartItemViewHolder.CartListListener {


    final ShoppingCarPage page;

    CartChangedListener(ShoppingCarPage page) {
        this.page = page;
    }

    @Override
    public void onGoodsListChanged(List<ShoppingCarGoodsBean> shoppingCarGoodsBeans) {
        page.setShoppingCarGoodsChangedBeans(shoppingCarGoodsBeans);
    }
}
