/*
 * Sends a touch straight to the top layout when it falls inside the top layout's bounds and also
 * on the list's top spacer while the list is scrolled to its top. Any other touch goes through
 * normal frame dispatch. Both child views are found by id on the first dispatched touch and kept
 * for later touches.
 */
package com.valbeto.ttclub.homepage;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.milemex.ttclub.R;

public class HomepageFrameLayout extends FrameLayout {

    /**
     * Makes the id lookup run only once. A child missing at that moment stays null for the life of
     * this view, and each check treats null as "not touched".
     */
    private boolean  initialized;
    private HomepageTopLayout topLayout;
    private HomepageListView listView;

    public HomepageFrameLayout(Context context) {
        super(context);
        initialized = false;
    }

    public HomepageFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialized = false;
    }

    public HomepageFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialized = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ensureViews();
        // Touches over both the top layout and the list's top area go to the top layout.
        boolean onTopLayout = isTouchOnTopLayout(ev);
        boolean onListView = isTouchOnListView(ev);
        if (onTopLayout && onListView && topLayout != null) {
            return topLayout.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isTouchOnListView(MotionEvent ev) {
        return listView != null ? listView.isTouchOnItem(ev) : false;
    }

    private boolean isTouchOnTopLayout(MotionEvent ev) {
        if (topLayout != null) {
            Rect rect = new Rect();
            topLayout.getHitRect(rect);
            // The event's coordinates are relative to this frame, and getHitRect gives the child's
            // bounds in its parent's coordinates, so the two compare directly.
            return rect.contains((int) ev.getX(), (int) ev.getY());
        }
        return false;
    }

    private void ensureViews() {
        if (!initialized) {
            initialized = true;
            topLayout = (HomepageTopLayout) findViewById(R.id.homepage_toplayout);
            listView = (HomepageListView) findViewById(R.id.homepage_listview);
        }
    }
}
