/*
 * List adapter over collected items that builds one row view class per content type and binds each
 * item to it together with the current select mode. The page sets the type, listener and mode.
 * getView reuses convertView and calls bind every time, so a row's look comes from its item and
 * not from whatever the recycled view showed before.
 */
package com.valbeto.ttclub.collect;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

class CollectAdapter extends ArrayAdapter<CollectManager.CollectItem> {

    private int viewType;
    private boolean selectMode;
    private CollectItemView.SelectionListener selectionListener;

    public CollectAdapter(Context context, ArrayList<CollectManager.CollectItem> items) {
        super(context, 0, items);
        selectMode = false;
    }

    /** 指定显示的类型：广场、文章、云购 */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /** 是否显示多选模式，默认是false */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    public void setSelectionListener(CollectItemView.SelectionListener listener) {
        selectionListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CollectManager.CollectItem item = getItem(position);
        // convertView is reused as it is: one adapter has one viewType, so a recycled row is
        // already the right class.
        if (convertView == null) {
            convertView = createItemView();
        }

        ((CollectItemView) convertView).bind(item, selectMode);
        return convertView;
    }

    /**
     * Picks the row class from viewType: 1 for posts, 2 for articles, 3 for products. The
     * selection listener is handed over only here, when a row is created, so setSelectionListener
     * must run before the list first draws.
     */
    private CollectItemView createItemView() {
        CollectItemView itemView = null;
        if (viewType == 1) {
            itemView = new PostCollectItemView(getContext());
        } else if (viewType == 2) {
            itemView = new ArticleCollectItemView(getContext());
        } else if (viewType == 3) {
            itemView = new ProductCollectItemView(getContext());
        }
        itemView.setSelectionListener(selectionListener);
        return itemView;
    }
}
