/*
 * Passes the select-all box's state, read after the click has toggled it, to
 * collectStore.selectAll and then rebinds the rows.
 */
package com.valbeto.ttclub.collect;

import android.view.View;

class SelectAllClickListener implements View.OnClickListener {
    final CollectPageView page;

    SelectAllClickListener(CollectPageView view) {
        page = view;
    }

    @Override
    public void onClick(View v) {
        page.collectStore.selectAll(page.selectAllBox.isChecked());
        page.adapter.notifyDataSetChanged();
    }
}
