/*
 * Handles the bottom operation button. In edit mode it deletes the checked rows; otherwise it
 * opens the order screen with the checked rows, or the login window when no account is logged in.
 */
package com.valbeto.ttclub.shopping.cart;

import android.os.Message;
import android.view.View;

import com.valbeto.ttclub.account.session.AccountManager;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.framework.Constants.MessageCodes;

class OperationListener implements View.OnClickListener {


    final ShoppingCarPage page;

    OperationListener(ShoppingCarPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        if (page.editMode) {
            if (page.goodsList.size() > 0) {
                // Blocks the edit toggle until showGoods has handled the reload that follows the
                // delete.
                page.needRefresh = false;
                // deleteGoods reads goodsList and the check flags right away to build its request,
                // which is why the lists can be cleared just below.
                page.deleteGoods(page.goodsList);
            }
            page.goodsList.clear();
            page.invalidGoods.clear();
        } else {
            if (AccountManager.getInstance().isLoggedIn()) {
                Message msg = Message.obtain();
                msg.what = MessageCodes.OPEN_ORDER_MAIN;
                msg.obj = page.buildSelectedOrder();
                MessageDispatcher.getInstance().sendMessage(msg);
            } else {
                MessageDispatcher.getInstance().sendMessage(
                        MessageCodes.SHOW_LOGIN_WINDOW);
            }
        }
    }
}
