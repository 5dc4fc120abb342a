/*
 * Dims a TextView to alpha 0.5 while it is pressed or disabled, and returns it to full opacity
 * when neither holds.
 */
package com.valbeto.ttclub.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that turns half transparent while pressed or disabled.
 */
public class AlphaTextView extends TextView {

    private static final float DIMMED_ALPHA = 0.5f;

    public AlphaTextView(Context context) {
        super(context);
    }

    public AlphaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphaTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Called on every drawable state change, so no touch handling is needed; it replaces any
        // alpha a caller set earlier.
        setAlpha(isPressed() || !isEnabled() ? DIMMED_ALPHA : 1f);
    }
}
