/*
 * Handles the button on the empty-cart screen by sending the dispatcher a message to open the
 * shopping home page.
 */
package com.valbeto.ttclub.shopping.cart;

import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.widget.LoadingLayout;

class EmptyButtonListener implements LoadingLayout.OnBtnClickListener {

    final ShoppingCarPage page;

    EmptyButtonListener(ShoppingCarPage page) {
        this.page = page;
    }

    @Override
    public void OnClick() {
        MessageDispatcher.getInstance().sendMessage(
                MessageCodes.OPEN_SHOPPING_HOME);
    }
}
