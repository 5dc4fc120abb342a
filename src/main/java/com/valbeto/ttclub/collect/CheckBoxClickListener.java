/*
 * Handles clicks on a post row's checkbox, copying the box's state into the bound item and
 * reporting the change.
 */
package com.valbeto.ttclub.collect;

import android.view.View;

class CheckBoxClickListener implements View.OnClickListener {
    final PostCollectItemView itemView;

    CheckBoxClickListener(PostCollectItemView view) {
        this.itemView   = view;
    }

    @Override
    public void onClick(View v) {
        // The state is stored on the item so that a recycled row rebinds showing the same choice.
        itemView.item.checked   = itemView.checkBox.isChecked();
        itemView.notifySelectionChanged(itemView.checkBox.isChecked());
    }
}
