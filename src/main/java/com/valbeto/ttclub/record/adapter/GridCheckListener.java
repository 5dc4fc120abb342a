/*
 * Check-state listener for one cell of a RecordGridAdapter. Checking turns the label white, saves
 * the value with choice 0, records the checkbox's tag as the checked position and refreshes the
 * grid. Unchecking restores the content colour and saves the value with choice 1.
 */
package com.valbeto.ttclub.record.adapter;

import android.widget.CompoundButton;
import android.widget.TextView;

import com.milemex.ttclub.R;

class GridCheckListener implements CompoundButton.OnCheckedChangeListener {
    final RecordGridAdapter owner;
    final TextView label;
    final String value;

    GridCheckListener(RecordGridAdapter owner, TextView label, String value) {
        this.owner = owner;
        this.label = label;
        this.value = value;
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // choose
            label.setTextColor(owner.context.getResources().getColor(R.color.white));
            owner.saveChoice(value, 0);
            // The tag is the position set by bindItem. The refresh lets restoreCheck uncheck the
            // other cells in single-choice grids.
            owner.checkedPosition = (int) buttonView.getTag();
            owner.notifyDataSetChanged();
        } else {
            // cancel
            label.setTextColor(owner.context.getResources().getColor(R.color.record_list_items_content));
            owner.saveChoice(value, 1);
        }
    }
}
