/*
 * Lists RecordDataDay entries through a RecordListAdapter, with a blank footer of fixed height
 * under the last row. initAdapter always builds a new adapter over the given list. updateItems
 * builds a new adapter when there is none or the list instance differs, and otherwise only
 * notifies the current adapter.
 */
package com.valbeto.ttclub.record.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.record.RecordDataDay;
import com.valbeto.ttclub.record.adapter.RecordListAdapter;
import com.valbeto.ttclub.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class RecordNewListView extends ListView {

    private Context context;

    private List<RecordDataDay> items = new ArrayList<>();

    private RecordListAdapter adapter;

    public RecordNewListView(Context context) {
        this(context, null);
    }

    public RecordNewListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordNewListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // The footer height comes from the space_100 dimension; it is added in the constructor,
        // before any setAdapter call, as older ListView versions require.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ResourceUtils.getDimensionPixel(R.dimen.space_100));
        View view = new View(this.context);
        view.setLayoutParams(params);
        addFooterView(view);
    }

    public void initAdapter(List<RecordDataDay> list){
        this.items = list;
        this.adapter = new RecordListAdapter(this.context, list);
        setAdapter(adapter);
    }

    public void updateItems(List<RecordDataDay> list){
        // An adapter is created over the new list when none exists yet or the list itself changed.
        if(adapter == null || items != list){
            items = list;
            adapter = new RecordListAdapter(this.context, items);
            setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

}
