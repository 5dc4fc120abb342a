/*
 * Dims an ImageView to alpha 0.5 whenever its drawable state is pressed or disabled, and sets it
 * back to full opacity otherwise.
 */
package com.valbeto.ttclub.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that turns half transparent while pressed or disabled.
 */
public class AlphaImageView extends ImageView {

    private static final float DIMMED_ALPHA = 0.5f;

    public AlphaImageView(Context context) {
        super(context);
    }

    public AlphaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphaImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // This runs on each press, release and enable change, so alpha follows the state; any
        // alpha set from outside is overwritten on the next change.
        setAlpha(isPressed() || !isEnabled() ? DIMMED_ALPHA : 1f);
    }
}
