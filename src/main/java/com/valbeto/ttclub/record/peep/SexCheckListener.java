/*
 * When the sex radio changes, it records the switch, stores the checked button's id as the
 * filter's sex, then reloads.
 */
package com.valbeto.ttclub.record.peep;

import android.widget.RadioGroup;

class SexCheckListener implements RadioGroup.OnCheckedChangeListener {

    final PeepFragment fragment;

    SexCheckListener(PeepFragment peepFragment) {
        fragment = peepFragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        fragment.trackFilterSwitch();
        fragment.filterState.sex = i;
        fragment.loadData(false);
    }

}
