/*
 * Shows a radio button as centered text over a drawable background, with the usual check circle
 * replaced by a transparent drawable. Each constructor applies the default text color list, size
 * and background. setHolidayStyle switches the text colors and background to holiday ones.
 * setEnableToggle can stop toggle() from changing the checked state.
 */
package com.valbeto.ttclub.record.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RadioButton;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.util.ResourceUtils;

public class RecordRadioButton extends RadioButton {

    /**
     * True by default, so the button toggles like a normal RadioButton until disabled.
     */
    private boolean enableToggle = true;

    public RecordRadioButton(Context context) {
        super(context);
        initStyle();
    }

    public RecordRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle();
    }

    public RecordRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStyle();
    }

    private void initStyle(){
        setGravity(Gravity.CENTER);
        // A transparent color resource hides the radio circle, so checked state shows only through
        // the text color list and the background drawable.
        setButtonDrawable(android.R.color.transparent);
        setTextColor(ResourceUtils.getColorStateList2(R.color.record_item_text_color));
        setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixel(R.dimen.space_12));

        // set padding
        setGravity(Gravity.CENTER);
        setPadding(0, 0, 0, 0);

        // set background
        setBackgroundDrawable(ResourceUtils.getDrawable2(R.drawable.record_window_list_items_btn));
    }

    /**
     * Padding is not touched here; it changes color, size and background on a button that is
     * already constructed.
     */
    public void setHolidayStyle() {
        // set ui
        setGravity(Gravity.CENTER);
        setButtonDrawable(android.R.color.transparent);
        setTextColor(ResourceUtils.getColorStateList2(R.color.record_item_holiday_text_color));
        setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixel(R.dimen.space_12));

        // set background
        setBackgroundDrawable(ResourceUtils.getDrawable2(R.drawable.record_window_list_item_holiday_btn));
    }

    public void setEnableToggle(boolean enable){
        enableToggle = enable;
    }

    /**
     * When disabled, toggle() leaves the checked state as it is; setChecked called directly still
     * changes it.
     */
    @Override
    public void toggle() {
        if(enableToggle){
            super.toggle();
        }
    }
}
