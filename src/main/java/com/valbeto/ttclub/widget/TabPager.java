package com.valbeto.ttclub.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The pager under a row of tabs. Before it takes a sideways swipe it asks each IScrollable view
 * under the finger whether that view wants the swipe itself.
 */
public class TabPager extends ViewPager {

    /**
     * A view that can claim a sideways swipe from the TabPager around it.
     */
    public interface IScrollable {
        /**
         * @param direction true when the finger moves right (towards the previous page), false
         *                  when it moves left (towards the next page)
         * @return true to keep the swipe for this view, false to let the pager turn the page
         */
        boolean canScroll(boolean direction);
    }

    public TabPager(Context context) {
        super(context);
    }

    public TabPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (checkV && v instanceof IScrollable) {
            return ((IScrollable) v).canScroll(dx > 0);
        }
        return super.canScroll(v, checkV, dx, x, y);
    }
}
