/*
 * Unchecks the page's select-all box when a row reports that not all items are selected; a true
 * value leaves the box unchanged.
 */
package com.valbeto.ttclub.collect;

class SelectionChangeListener implements CollectItemView.SelectionListener {
    final CollectPageView page;

    SelectionChangeListener(CollectPageView view) {
        page    = view;
    }

    @Override
    public void onAllSelectedChanged(boolean flag) {
        if (!flag)
            page.selectAllBox.setChecked(false);
    }
}
