/*
 * Wraps a view in a MaterialRippleLayout whose ripple uses the lgray colour at 0.1 alpha, drawn
 * over the content. The one-argument form passes inAdapter as false, and both need ResourceUtils
 * initialised for the colour.
 */
package com.valbeto.ttclub.util;

import android.view.View;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.widget.MaterialRippleLayout;

public class RippleUtils {
    public static MaterialRippleLayout applyRipple(View v) {
        return applyRipple(v, false);
    }

    public static MaterialRippleLayout applyRipple(View v, boolean inAdapter) {
        int color = ResourceUtils.getColor2(R.color.lgray);
        return MaterialRippleLayout.on(v)
                .rippleColor(color).rippleAlpha(0.1f) //透明度
                .rippleOverlay(true)
                .rippleInAdapter(inAdapter)
                .create();
    }
}
