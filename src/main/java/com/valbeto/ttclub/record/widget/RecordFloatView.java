/*
 * Lays out a horizontal strip of item views, each with an icon centered under a text label of the
 * same item size. setupFloatItemView clears the strip and adds one FloatItemView per FloatItem in
 * list order. Each item view keeps the FloatItem it was last bound to, and its icon's click
 * handler is given that item view. The ItemClickListener set through setFloatItemClickListener is
 * held in a package-visible field.
 */
package com.valbeto.ttclub.record.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.widget.AlphaImageView;

import java.util.ArrayList;

public class RecordFloatView extends LinearLayout {
    ItemClickListener itemClickListener;
    public RecordFloatView(Context context) {
        this(context, null);
    }

    public RecordFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordFloatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initOrientation();
    }

    private void initOrientation(){
        setOrientation(HORIZONTAL);
    }

    public void setFloatItemClickListener(ItemClickListener listener){
        itemClickListener = listener;
    }

    public void setupFloatItemView(ArrayList<FloatItem> items){
        // remove all view
        removeAllViewsInLayout();
        int width = getResources().getDimensionPixelSize(R.dimen.record_float_view_item_width);
        int height = getResources().getDimensionPixelSize(R.dimen.record_float_view_item_height);
        int margin = getResources().getDimensionPixelSize(R.dimen.space_10);
        // This one params object is shared by every child added below, so changing it later
        // changes all of them.
        LayoutParams params = new LayoutParams(width, height);
        // In a horizontal strip the bottom margin spaces items from the strip's bottom edge, not
        // from each other.
        params.bottomMargin = margin;
        // add all view
        for (FloatItem item : items) {
            FloatItemView itemView = new FloatItemView(getContext());
            itemView.bind(item);
            addView(itemView, params);
        }
    }

    public interface ItemClickListener{
        void onItemClick(FloatItem item);
    }

    /**
     * Only icon and label are shown by the views here; label starts as "0" until it is set.
     */
    public static class FloatItem{

        public Drawable icon;

        public String label = "0";

        public int count = 0;

        public int kind;
    }

    class FloatItemView extends FrameLayout {

        FloatItem item;

        private AlphaImageView iconView;

        private TextView labelView;

        public FloatItemView(Context context) {
            super(context);
            initViews();
        }

        private void initViews(){
            int width = getResources().getDimensionPixelSize(R.dimen.record_float_view_item_width);
            int height = getResources().getDimensionPixelSize(R.dimen.record_float_view_item_height);
            int iconSize = getResources().getDimensionPixelSize(R.dimen.record_float_view_item_icon_size);

            // The icon is a centered square of iconSize; the label is added after it at full item
            // size, so it is drawn over the icon with its text centered.
            iconView = new AlphaImageView(getContext());
            iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The handler receives the item view itself, so it can reach whichever FloatItem was
            // bound last.
            iconView.setOnClickListener(new RecordFloatClickListener(this));
            LayoutParams params = new LayoutParams(iconSize, iconSize);
            params.gravity = Gravity.CENTER;

            addView(iconView, params);
            labelView = new TextView(getContext());
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.record_window_text_size));
            labelView.setGravity(Gravity.CENTER);
            labelView.setTextColor(getResources().getColor(R.color.white));
            LayoutParams labelParams = new LayoutParams(width, height);
            addView(labelView, labelParams);
        }

        /**
         * Can be called again on the same view; it replaces the held item, icon and label
         * together.
         */
        public void bind(FloatItem item){
            this.item = item;
            iconView.setImageDrawable(item.icon);
            labelView.setText(item.label);
        }

    }


}
