/*
 * Asks the owning RecordSelfNodoView to share the layout given at construction, whichever view was
 * clicked.
 */
package com.valbeto.ttclub.record.widget;

import android.view.View;

class RecordSelfShareClickListener implements View.OnClickListener {

    final RecordSelfNodoView owner;
    final View layout;

    RecordSelfShareClickListener(RecordSelfNodoView owner, View layout) {
        this.owner = owner;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        owner.shareView(layout);
    }
}
