package com.valbeto.ttclub.collect;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.collect.CollectProductBean;

/**
 * A collected product: check box (select mode), title and price.
 */
class ProductCollectItemView extends CollectItemView implements View.OnClickListener {
    final CheckBox checkBox;
    private final TextView titleView;
    CollectManager.CollectItem item;

    ProductCollectItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        checkBox = new CheckBox(context);
        checkBox.setOnClickListener(this);
        addView(checkBox);
        titleView = new TextView(context);
        int padding = getResources().getDimensionPixelSize(R.dimen.space_16);
        titleView.setPadding(padding, padding, padding, padding);
        addView(titleView);
    }

    @Override
    void bind(CollectManager.CollectItem item, boolean selectMode) {
        this.item = item;
        checkBox.setChecked(item.checked);
        checkBox.setVisibility(selectMode ? VISIBLE : GONE);
        CollectProductBean.ProductInfo product = (CollectProductBean.ProductInfo) item.bean;
        titleView.setText(product.getTitle() + "  \uFFE5" + product.getSalePrice());
    }

    @Override
    public void onClick(View v) {
        item.checked = checkBox.isChecked();
        notifySelectionChanged(item.checked);
    }
}
