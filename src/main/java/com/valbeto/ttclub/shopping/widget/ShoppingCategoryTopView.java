/*
 * Inflates a layout holding a ShoppingCategoryTopGridView and fills it with label items through a
 * ShoppingLabelAdapter. bindLabels either builds a new adapter or only notifies the current one,
 * depending on whether the list or listener object changed. The view measures itself with the same
 * large AT_MOST height as its grid, so the whole grid shows.
 */
package com.valbeto.ttclub.shopping.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.shop.ShoppingLabelBean;
import com.valbeto.ttclub.shopping.adapter.ShoppingLabelAdapter;

import java.util.List;

public class ShoppingCategoryTopView extends RelativeLayout {

    private ShoppingCategoryTopGridView gridView;
    private ShoppingLabelAdapter adapter;
    private List<ShoppingLabelBean> labels;
    private ShoppingLabelAdapter.OnLabelClickListener labelClickListener;
    private Activity activity;

    public ShoppingCategoryTopView(Context context) {
        this(context, null);
    }

    public ShoppingCategoryTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public ShoppingCategoryTopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void initView(Context context) {
        // The adapter is given an Activity, so the context must be one; any other context throws
        // ClassCastException here.
        activity = (Activity) context;
        inflate(context, R.layout.shopping_category_top_view, this);
        // The view with id grid_view in the layout must be a ShoppingCategoryTopGridView, or this
        // cast throws.
        gridView = (ShoppingCategoryTopGridView) findViewById(R.id.grid_view);
    }

    /**
     * 绑定数据
     */
    public void bindLabels(List<ShoppingLabelBean> labels,
            final ShoppingLabelAdapter.OnLabelClickListener onLabelClickListener) {
        // Compared by reference, not contents: passing the same list object again after editing it
        // counts as unchanged.
        boolean changed = this.labels != labels || labelClickListener != onLabelClickListener;
        this.labels = labels;
        labelClickListener = onLabelClickListener;
        if (adapter == null || changed) {
            // The adapter is made again whenever a new list object or listener is passed;
            // otherwise it is only notified, so changes to the same list object show up.
            adapter = new ShoppingLabelAdapter(activity, this.labels, onLabelClickListener);
            gridView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
