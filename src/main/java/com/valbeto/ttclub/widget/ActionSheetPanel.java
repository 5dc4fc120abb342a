/*
 * Builds a bottom action sheet on BasePanel. Rows are added one at a time as text views tagged
 * with their ActionSheetItem. Every tap, on a row or on cancel, goes to one click handler. That
 * handler always hides the panel; only a row, whose tag is an item, reports the item's id, so
 * cancel just closes the sheet.
 */
package com.valbeto.ttclub.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milemex.ttclub.R;

/**
 * A sheet of choices that rises from the bottom, with a cancel row. Tapping a choice hides the
 * sheet and hands the choice's id to the listener.
 */
public class ActionSheetPanel extends BasePanel implements View.OnClickListener {

    /**
     * id is what the listener receives; title is the row's text.
     */
    public static class ActionSheetItem {
        public String id;
        public String title;
    }

    public interface OnActionSheetClickListener {
        void onActionSheetItemClick(String id);
    }

    /** Set in onCreateContentView, which BasePanel calls from its constructor: no initializer. */
    private LinearLayout itemContainer;
    private OnActionSheetClickListener sheetItemClickListener;

    public ActionSheetPanel(Context context) {
        super(context);
    }

    @Override
    protected View onCreateContentView() {
        View view = View.inflate(mContext, R.layout.widget_action_sheet, null);
        // addSheetItem adds every row here, so this lookup must succeed before any item is added.
        itemContainer = (LinearLayout) view.findViewById(R.id.widget_action_sheet_items);
        view.findViewById(R.id.widget_action_sheet_cancel).setOnClickListener(this);
        return view;
    }

    public void addSheetItem(ActionSheetItem item) {
        // A 1-pixel divider goes before every row but the first: three items give item, divider,
        // item, divider, item.
        if (itemContainer.getChildCount() > 0) {
            View divider = new View(mContext);
            divider.setBackgroundResource(R.color.widget_divider);
            itemContainer.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        TextView itemView = new TextView(mContext);
        itemView.setText(item.title);
        itemView.setGravity(Gravity.CENTER);
        itemView.setTextColor(mContext.getResources().getColor(R.color.widget_text));
        // getDimension already returns pixels, hence the PX unit; passing the value as sp would
        // scale it a second time.
        itemView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.widget_text_size));
        itemView.setBackgroundResource(R.color.widget_item_bg);
        // The tag lets onClick tell a row from the cancel button, which carries no ActionSheetItem
        // tag.
        itemView.setTag(item);
        itemView.setOnClickListener(this);
        itemContainer.addView(itemView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                mContext.getResources().getDimensionPixelSize(R.dimen.widget_item_height)));
    }

    public void setSheetItemClickListener(OnActionSheetClickListener listener) {
        sheetItemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Hiding comes first, so the sheet closes even when no listener is set.
        hidePanel();
        Object tag = v.getTag();
        if (tag instanceof ActionSheetItem && sheetItemClickListener != null) {
            sheetItemClickListener.onActionSheetItemClick(((ActionSheetItem) tag).id);
        }
    }
}
