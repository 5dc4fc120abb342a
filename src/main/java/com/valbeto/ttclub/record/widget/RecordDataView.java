package com.valbeto.ttclub.record.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A vertical block of record statistics that can be captured for sharing.
 */
public class RecordDataView extends LinearLayout {

    public RecordDataView(Context context) {
        this(context, null);
    }

    public RecordDataView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    /**
     * Before a capture the block is laid out whole, at its full measured height.
     */
    public void prepareForShare() {
        measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(getLeft(), getTop(), getRight(), getTop() + getMeasuredHeight());
    }
}
