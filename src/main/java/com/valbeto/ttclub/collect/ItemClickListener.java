/*
 * Opens the detail screen for a tapped row by taking the item at that position from the adapter
 * and passing it to openItem.
 */
package com.valbeto.ttclub.collect;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final CollectPageView page;

    ItemClickListener(CollectPageView view) {
        page    = view;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        page.openItem((CollectManager.CollectItem) page.adapter.getItem(i));
    }
}
