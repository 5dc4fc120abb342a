/*
 * Copies the select-all box state into every row's check flag, then shows either the full cart
 * total or "0.00".
 */
package com.valbeto.ttclub.shopping.cart;

import android.view.View;

class CheckAllListener implements View.OnClickListener {


    final ShoppingCarPage page;

    CheckAllListener(ShoppingCarPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        // The box has already toggled when the click arrives, so this is the new state.
        boolean checked = page.checkAll.isChecked();
        double cost = 0.00;
        for (int i = 0; i < page.goodsList.size(); i++) {
            CheckedStates.checkedMap.put(i, checked);
            cost += ShoppingCarPage.lineCost(page.goodsList.get(i));
        }
        // The loop sums every row, which is the checked total only when all rows were just
        // checked.
        if (checked) {
            page.priceView.setText(page.priceFormat.format(cost));
        } else {
            page.priceView.setText("0.00");
        }
        page.adapter.notifyDataSetChanged();
    }
}
