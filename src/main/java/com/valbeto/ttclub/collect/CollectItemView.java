package com.valbeto.ttclub.collect;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * A row of a collection list; in select mode it shows a check box whose changes are reported.
 */
abstract class CollectItemView extends LinearLayout {

    interface SelectionListener {
        void onAllSelectedChanged(boolean allSelected);
    }

    private SelectionListener selectionListener;

    CollectItemView(Context context) {
        super(context);
    }

    abstract void bind(CollectManager.CollectItem item, boolean selectMode);

    void setSelectionListener(SelectionListener listener) {
        selectionListener = listener;
    }

    /**
     * An unchecked row means not all rows are selected any more.
     */
    void notifySelectionChanged(boolean checked) {
        if (!checked && selectionListener != null) {
            selectionListener.onAllSelectedChanged(false);
        }
    }
}
