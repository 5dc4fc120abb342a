/*
 * Lays out a horizontal row of a check box and a padded title, fills it from a CollectItem in
 * bind, and writes the box's state back into that item when tapped. The title text comes from the
 * title hook, so a subclass changes only the text while layout and selection stay here.
 */
package com.valbeto.ttclub.collect;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.collect.CollectArticleBean;

/**
 * A collected article: check box (select mode) and title; ProductCollectItemView gives the title
 * of a product.
 */
class ArticleCollectItemView extends CollectItemView implements View.OnClickListener {
    final CheckBox checkBox;
    private final TextView titleView;
    CollectManager.CollectItem item;

    ArticleCollectItemView(Context context) {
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
        // GONE rather than INVISIBLE, so outside select mode the title moves to the start of the
        // row.
        checkBox.setVisibility(selectMode ? VISIBLE : GONE);
        titleView.setText(title(item.bean));
    }

    String title(Object bean) {
        return ((CollectArticleBean.ArticleInfo) bean).getTitle();
    }

    @Override
    public void onClick(View v) {
        // The box has already toggled when the click arrives, so its new state is copied into the
        // item object; only an uncheck is reported further.
        item.checked = checkBox.isChecked();
        notifySelectionChanged(item.checked);
    }
}
