/*
 * Shows the items as fixed-height text rows in a vertical LinearLayout, with one blank row at each
 * end, inside a ScrollView sized to three rows. Scrolling to index times the row height puts that
 * item in the middle. While the view scrolls, the row nearest the middle is recoloured. When the
 * finger lifts, a delayed check polls the scroll position until two reads agree, then snaps to the
 * nearest row and reports the selection if it changed. With no items, the scroll and touch
 * handlers add nothing.
 */
package com.valbeto.ttclub.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.milemex.ttclub.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker showing three rows: the middle one is the selection. After a scroll it settles
 * on the nearest row and tells the listener.
 */
public class WheelView extends ScrollView {

    public interface OnWheelViewListener {
        void onSelected(WheelView wheelView, int selectedIndex, String item);
    }

    /** Blank rows above and below, so the first and last items can reach the middle. */
    private static final int OFFSET = 1;
    /**
     * Poll interval in milliseconds: a fling counts as finished once the position is the same
     * across one interval.
     */
    private static final long SETTLE_CHECK_DELAY = 50L;

    private final LinearLayout container;
    private final List<String> items = new ArrayList<>();
    private final int itemHeight;
    /**
     * Index into items, not into the rows; the row that shows it is at selectedIndex + OFFSET.
     */
    private int selectedIndex;
    /**
     * The scroll position seen by the previous settle check, compared with the current one to tell
     * whether movement has stopped.
     */
    private int lastScrollY;
    private OnWheelViewListener listener;

    private final Runnable settleCheck = new Runnable() {
        @Override
        public void run() {
            int scrollY = getScrollY();
            if (scrollY != lastScrollY) {
                lastScrollY = scrollY;
                postDelayed(this, SETTLE_CHECK_DELAY);
                return;
            }
            int index = nearestIndex();
            // The view snaps even when the index is unchanged, so a scroll that stopped between
            // rows is realigned.
            smoothScrollTo(0, index * itemHeight);
            // The listener hears only real changes, not a snap back to the same row.
            if (index != selectedIndex) {
                selectedIndex = index;
                if (listener != null) {
                    listener.onSelected(WheelView.this, index, items.get(index));
                }
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        itemHeight = getResources().getDimensionPixelSize(R.dimen.widget_item_height);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    public void setItemList(List<String> list) {
        items.clear();
        items.addAll(list);
        container.removeAllViews();
        for (int i = 0; i < OFFSET; i++) {
            container.addView(createRow(""));
        }
        for (String item : items) {
            container.addView(createRow(item));
        }
        for (int i = 0; i < OFFSET; i++) {
            container.addView(createRow(""));
        }
        // Selecting the first item also drops any selection index left over from the old list.
        setCurrentPosition(0);
    }

    /** Moves the selection without telling the listener. */
    public void setCurrentPosition(int position) {
        if (items.isEmpty()) {
            return;
        }
        // The position is clamped, so 7 with 5 items selects index 4, and -1 selects 0.
        selectedIndex = Math.max(0, Math.min(position, items.size() - 1));
        final int y = selectedIndex * itemHeight;
        lastScrollY = y;
        scrollTo(0, y);
        // Before the first layout scrollTo is clamped to nothing, so it is repeated afterwards.
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, y);
            }
        });
        highlight(selectedIndex);
    }

    public int getCurrentPosition() {
        return selectedIndex;
    }

    private TextView createRow(String text) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        row.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.widget_text_size));
        row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        return row;
    }

    private int nearestIndex() {
        // Rounds the offset to whole rows: with a row height of 50, a scrollY of 74 gives row 1
        // and 76 gives row 2. The clamp keeps the result a valid item index.
        int index = Math.round(getScrollY() / (float) itemHeight);
        return Math.max(0, Math.min(index, items.size() - 1));
    }

    private void highlight(int index) {
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView row = (TextView) container.getChildAt(i);
            // Child rows are shifted by the leading blank row, so item index sits at child index +
            // OFFSET, and the blank rows never match.
            row.setTextColor(getResources().getColor(
                    i == index + OFFSET ? R.color.widget_accent : R.color.widget_text_light));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to 2 × OFFSET + 1 rows, which is three, whatever the parent offers;
        // the width is left to the parent.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(itemHeight * (OFFSET * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (!items.isEmpty()) {
            highlight(nearestIndex());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && !items.isEmpty()) {
            // Seeding the comparison means the first check passes only if the view has not moved
            // within the delay.
            lastScrollY = getScrollY();
            // Removing the old check first keeps just one settle check pending when lifts come
            // quickly.
            removeCallbacks(settleCheck);
            postDelayed(settleCheck, SETTLE_CHECK_DELAY);
        }
        return super.onTouchEvent(ev);
    }
}
