/*
 * At click time it finds the owning RecordFloatView through the item view's parent and reports the
 * item to that view's listener. Nothing happens while the item is detached or no listener is set.
 */
package com.valbeto.ttclub.record.widget;

import android.view.View;

class RecordFloatClickListener implements View.OnClickListener {

    final RecordFloatView.FloatItemView itemView;

    RecordFloatClickListener(RecordFloatView.FloatItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        RecordFloatView owner = (RecordFloatView) itemView.getParent();
        if (owner != null && owner.itemClickListener != null) {
            owner.itemClickListener.onItemClick(itemView.item);
        }
    }
}
