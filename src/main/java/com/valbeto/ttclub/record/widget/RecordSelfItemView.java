/*
 * Shows an inflated item with an icon, a title and a count. When built from XML, the title and
 * icon are read from the RecordSelfItemStyle attributes and bound at once; the one-argument
 * constructor leaves them unset. The count is filled later through setCount.
 */
package com.valbeto.ttclub.record.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.milemex.ttclub.R;

public class RecordSelfItemView extends FrameLayout {

    private String title;
    private Drawable icon;
    private ImageView iconView;
    private TextView titleView;
    private TextView countView;

    public RecordSelfItemView(Context context) {
        super(context);
        initViews();
    }

    public RecordSelfItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        readAttributes(attrs);
        bindData();
    }

    public RecordSelfItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        readAttributes(attrs);
        bindData();
    }

    private void initViews(){
        View itemView = View.inflate(getContext(), R.layout.record_self_item_layout, null);
        iconView = (ImageView) itemView.findViewById(R.id.record_self_item_ico);
        titleView = (TextView) itemView.findViewById(R.id.record_self_item_title);
        countView = (TextView) itemView.findViewById(R.id.record_self_item_count);

        addView(itemView);
    }

    private void readAttributes(AttributeSet attrs){
        // Indices 0 and 1 depend on the attribute order in RecordSelfItemStyle: title first, then
        // icon; either is null when not given in XML.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RecordSelfItemStyle);
        title = a.getString(0);
        icon = a.getDrawable(1);
        // The TypedArray must be recycled after reading; the title and drawable it returned stay
        // usable.
        a.recycle();
    }

    private void bindData(){
        if(icon != null){
            // The drawable's bounds are set to its minimum width and height before it is handed to
            // the ImageView.
            icon.setBounds(0,0,icon.getMinimumWidth(), icon.getMinimumHeight());
            iconView.setImageDrawable(icon);
        }
        // A null title leaves the title view with empty text.
        titleView.setText(title);
    }

    /**
     * A null count keeps the text already shown; an empty string clears it.
     */
    public void setCount(String count){
        if(count != null){
    		countView.setText(count);
        }
    }
}
