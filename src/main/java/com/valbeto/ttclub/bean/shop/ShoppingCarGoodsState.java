package com.valbeto.ttclub.bean.shop;

import java.util.List;

/**
 * The cart (cartList): the lines still sold and the invalid ones; null when there are none.
 */
public class ShoppingCarGoodsState {

    private List<ShoppingCarGoodsBean> valid;
    private List<ShoppingCarGoodsBean> invalid;

    public List<ShoppingCarGoodsBean> getValid() {
        return valid;
    }

    public List<ShoppingCarGoodsBean> getInvalid() {
        return invalid;
    }
}
