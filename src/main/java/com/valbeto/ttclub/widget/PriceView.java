/*
 * Puts the currency sign from resources in front of any non-empty text set on this view, so
 * callers can pass just the amount.
 */
package com.valbeto.ttclub.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.milemex.ttclub.R;

/**
 * A TextView for prices: the text it is given gets the currency sign in front.
 */
public class PriceView extends TextView {

    public PriceView(Context context) {
        super(context);
    }

    public PriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!TextUtils.isEmpty(text)) {
            String prefix = getResources().getString(R.string.widget_price_prefix);
            // The check stops the prefix doubling: an amount of 12.50 gets the prefix once, and
            // setting that prefixed result again leaves it unchanged.
            if (!text.toString().startsWith(prefix)) {
                text = prefix + text;
            }
        }
        // Empty or null text passes through without the prefix, so a cleared price shows nothing.
        super.setText(text, type);
    }
}
