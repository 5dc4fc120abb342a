/*
 * Opens cart pages in response to dispatched messages. The constructor registers the three message
 * codes handled here, and onMessage routes each one to a page push or a window pop.
 */
package com.valbeto.ttclub.shopping.cart;

import android.os.Message;

import com.valbeto.ttclub.bean.shop.ShoppingCarGoodsBean;
import com.valbeto.ttclub.framework.ResultHandler;
import com.valbeto.ttclub.framework.Constants.MessageCodes;

import java.util.List;

/**
 * {@link com.valbeto.ttclub.shopping.cart.CartMessageHandler} listens for cart-related messages and opens the
 * matching cart pages.
 */
public class CartMessageHandler extends ResultHandler {
	
	public CartMessageHandler() {
		registerMessage(MessageCodes.SHOW_CART);
		registerMessage(MessageCodes.SHOW_INVALID_GOODS);
		registerMessage(MessageCodes.POP_PAGE);
	}

	@Override
	public void onMessage(Message msg) {
		if (msg.what == MessageCodes.SHOW_CART) {
			showCartPage();
		} else if (msg.what == MessageCodes.SHOW_INVALID_GOODS) {
			// msg.obj must be the List<ShoppingCarGoodsBean> to show; the cast is unchecked.
			showInvalidGoods((List<ShoppingCarGoodsBean>) msg.obj);
		} else if (msg.what == MessageCodes.POP_PAGE) {
			windowManager.popWindow(true);
		}
	}

	private void showInvalidGoods(List<ShoppingCarGoodsBean> beans) {
		// If an InvalidCartPage is already on top it is left as it is, so a repeated message
		// neither stacks a second page nor replaces its list.
		if (!(getCurrentWindow() instanceof InvalidCartPage)) {
			InvalidCartPage page = new InvalidCartPage(context, this);
			page.setShoppingCarGoodsBeans(beans);
			windowManager.pushWindow(page);
		}
	}
	
	private void showCartPage() {
		// The same guard applies here, so SHOW_CART does nothing while a ShoppingCarPage is on
		// top.
		if (!(getCurrentWindow() instanceof ShoppingCarPage)) {
			ShoppingCarPage shoppingCarPage = new ShoppingCarPage(context, this);
			windowManager.pushWindow(shoppingCarPage);
		}
	}
	
}
