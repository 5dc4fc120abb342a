package com.valbeto.ttclub.record.peep;

import android.view.View;

/**
 * "Show me" adds the user's own shares to the statistics, where the rule allows it.
 */
class ShowMeClickListener extends PeepOptionClickListener {

    ShowMeClickListener(PeepFragment fragment, boolean allowed) {
        super(fragment, allowed);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (allowed) {
            fragment.trackFilterSwitch();
            fragment.filterState.showMe = fragment.showMeCheckBox.isChecked() ? 1 : 0;
            fragment.loadData(false);
        }
    }
}
