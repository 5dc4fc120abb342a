package com.valbeto.ttclub.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * A CheckBox whose taps can be kept from toggling it (the click listener still runs).
 */
public class CustomCheckBox extends CheckBox {

    private boolean enableToggle = true;

    public CustomCheckBox(Context context) {
        super(context);
    }

    public CustomCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableToggle(boolean enableToggle) {
        this.enableToggle = enableToggle;
    }

    @Override
    public void toggle() {
        if (enableToggle) {
            super.toggle();
        }
    }
}
