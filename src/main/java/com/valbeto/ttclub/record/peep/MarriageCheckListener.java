/*
 * On a marriage radio change, logs the filter switch, stores the checked button id as
 * filterState.marriage and reloads with the loading dialog shown.
 */
package com.valbeto.ttclub.record.peep;

import android.widget.RadioGroup;

class MarriageCheckListener implements RadioGroup.OnCheckedChangeListener {

    final PeepFragment fragment;

    MarriageCheckListener(PeepFragment peepFragment) {
        fragment = peepFragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        fragment.trackFilterSwitch();
        fragment.filterState.marriage = i;
        fragment.loadData(false);
    }

}
