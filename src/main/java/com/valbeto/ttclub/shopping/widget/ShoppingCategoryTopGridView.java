/*
 * A GridView measured with a very large AT_MOST height, so it reports the height of all its rows
 * instead of a scrollable viewport.
 */
package com.valbeto.ttclub.shopping.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ShoppingCategoryTopGridView extends GridView {

    public ShoppingCategoryTopGridView(Context context) {
        this(context, null);
    }

    public ShoppingCategoryTopGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShoppingCategoryTopGridView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The top two bits of a measure spec hold the mode, so shifting right by 2 keeps the size
        // within the bits left for it.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
