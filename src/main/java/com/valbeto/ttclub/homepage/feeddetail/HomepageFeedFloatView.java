/*
 * Builds a horizontal row of equal-width icon buttons from a list of items and reports taps by the
 * item's type. setupFloatItemView fills two parallel lists, items and views, whose entries share
 * an index. setItemText, setItemIcon and onClick use that shared index to map between a type and
 * its TextView. Texts and icons can be set by type only after setup, because a type that setup has
 * not seen is ignored.
 */
package com.valbeto.ttclub.homepage.feeddetail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The bar of actions under an article (praise, collect, comments or buy, share): one icon each,
 * with a count beside the icon of an item whose slot is 1.
 */
public class HomepageFeedFloatView extends LinearLayout implements View.OnClickListener {

    /**
     * Receives the type of the tapped item, not its position in the row.
     */
    public interface FloatItemClickListener {
        void onFloatItemClick(int type);
    }

    public static class FloatItem {
        public int type;
        public int slot;
        public Drawable icon;
    }

    /**
     * Kept in step with views, so entry i of each list belongs to the same button.
     */
    private final ArrayList<FloatItem> items = new ArrayList<FloatItem>();
    private final ArrayList<TextView> views = new ArrayList<TextView>();
    private FloatItemClickListener listener;

    public HomepageFeedFloatView(Context context) {
        this(context, null);
    }

    public HomepageFeedFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setFloatItemClickListener(FloatItemClickListener listener) {
        this.listener = listener;
    }

    public void setupFloatItemView(List<FloatItem> list) {
        removeAllViews();
        items.clear();
        views.clear();
        for (FloatItem item : list) {
            TextView view = new TextView(getContext());
            view.setGravity(Gravity.CENTER);
            view.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);
            view.setOnClickListener(this);
            // Width 0 with weight 1 gives every button an equal share; with four items, each takes
            // a quarter of the row.
            addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            items.add(item);
            views.add(view);
        }
    }

    /**
     * Returns the view of the first item with this type, so with duplicate types only the first is
     * reachable; returns null when no item matches, and the setters then do nothing.
     */
    private TextView findItemView(int type) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).type == type) {
                return views.get(i);
            }
        }
        return null;
    }

    public void setItemText(int type, String text) {
        TextView view = findItemView(type);
        if (view != null) {
            view.setText(text);
        }
    }

    public void setItemIcon(int type, int iconRes) {
        TextView view = findItemView(type);
        if (view != null) {
            // A resource id of 0 leaves that side without a drawable, so only the left icon is
            // shown.
            view.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        // indexOf finds the tapped view in the list built by the last setup; any other view gives
        // -1 and is ignored, as are all taps while no listener is set.
        int index = views.indexOf(v);
        if (index >= 0 && listener != null) {
            listener.onFloatItemClick(items.get(index).type);
        }
    }
}
