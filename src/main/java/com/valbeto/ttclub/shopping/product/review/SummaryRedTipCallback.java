/*
 * Updates the cart item's red badge from the cart count request started by the comment window.
 */
package com.valbeto.ttclub.shopping.product.review;

import com.valbeto.ttclub.framework.ui.TitleBarActionItem;
import com.valbeto.ttclub.shopping.cart.CartRequest;

class SummaryRedTipCallback implements CartRequest.CartCountCallback {
    final ProductCommentWindow owner;
    final TitleBarActionItem tipItem;

    SummaryRedTipCallback(ProductCommentWindow owner, TitleBarActionItem tipItem) {
        this.owner = owner;
        this.tipItem = tipItem;
    }

    @Override
    public void onEmpty(int errCode) {
        // Also reports code -1000 to the window, which ends its refresh and footer and shows the
        // error view or a toast.
        owner.onRequestError(-1000);
        tipItem.setRedTipVisibility(false);
        tipItem.setRedTipText("");
    }

    @Override
    public void onCountUpdated(int cartCount) {
        // A positive count is shown as text, so 5 shows as "5"; zero or less hides the badge and
        // clears its text.
        if (cartCount > 0) {
            tipItem.setRedTipVisibility(true);
            tipItem.setRedTipText(cartCount + "");
        } else {
            tipItem.setRedTipVisibility(false);
            tipItem.setRedTipText("");
        }
    }
}
