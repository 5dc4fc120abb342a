/*
 * Recomputes the cart footer from the shared per-row check flags whenever a row's check state
 * changes. It updates the select-all box, the checked total and the operation button count, then
 * redraws the list.
 */
package com.valbeto.ttclub.shopping.cart;

import com.valbeto.ttclub.shopping.cart.adapter.CartListAdapter;

class CartCheckedListener implements CartListAdapter.Callback {


    final ShoppingCarPage page;

    CartCheckedListener(ShoppingCarPage page) {
        this.page = page;
    }

    @Override
    public void onChanged() {
        // Only a row without its flag set clears this, so with an empty goods list select-all ends
        // up checked and the total shows "0.00".
        boolean allChecked = true;
        double cost = 0.00;
        int checkedSize = 0;
        for (int i = 0; i < page.goodsList.size(); i++) {
            if (CheckedStates.checkedMap.get(i)) {
                cost += ShoppingCarPage.lineCost(page.goodsList.get(i));
                checkedSize++;
            } else {
                allChecked = false;
            }
        }
        page.checkAll.setChecked(allChecked);
        page.priceView.setText(page.priceFormat.format(cost));
        page.updateOperationText(checkedSize);
        page.adapter.notifyDataSetChanged();
    }
}
