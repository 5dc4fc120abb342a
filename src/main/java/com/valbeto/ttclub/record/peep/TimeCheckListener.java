/*
 * When the time radio changes, it records the switch first, then stores the checked button's id as
 * the filter's time type and reloads the statistics.
 */
package com.valbeto.ttclub.record.peep;

import android.widget.RadioGroup;

class TimeCheckListener implements RadioGroup.OnCheckedChangeListener {

    final PeepFragment fragment;

    TimeCheckListener(PeepFragment peepFragment) {
        fragment = peepFragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        fragment.trackFilterSwitch();
        fragment.filterState.timeType = i;
        fragment.loadData(false);
    }

}
