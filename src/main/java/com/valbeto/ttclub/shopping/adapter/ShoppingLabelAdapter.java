/*
 * Shows a category page's labels as text cells. One click listener, the adapter itself, is
 * attached when a cell is inflated. Each bind stores the current label in the cell's tag, so a tap
 * on a reused cell reports the label it shows now.
 */
package com.valbeto.ttclub.shopping.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.shop.ShoppingLabelBean;

import java.util.List;

/**
 * Label cells of a category page's drop-down; a tap hands the label to the listener.
 */
public class ShoppingLabelAdapter extends BaseAdapter implements View.OnClickListener {

    private Activity activity;
    private List<ShoppingLabelBean> labels;
    private OnLabelClickListener listener;

    public ShoppingLabelAdapter(Activity activity, List<ShoppingLabelBean> labels, OnLabelClickListener listener) {
        this.activity = activity;
        this.labels = labels;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return labels.size();
    }

    @Override
    public Object getItem(int position) {
        return labels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast needs shop_label_cell's root view to be a TextView; a recycled cell already has
        // its click listener.
        TextView cell = (TextView) convertView;
        if (cell == null) {
            cell = (TextView) View.inflate(activity, R.layout.shop_label_cell, null);
            cell.setOnClickListener(this);
        }
        cell.setText(labels.get(position).getName());
        // Tagging on every bind, not just on inflate, keeps the tag in step with the recycled
        // cell's new position.
        cell.setTag(labels.get(position));
        return cell;
    }

    @Override
    public void onClick(View v) {
        // The tag holds the label bound last; listener is called without a null check, so it must
        // be set.
        listener.onLabelClick((ShoppingLabelBean) v.getTag());
    }

    public interface OnLabelClickListener {
        void onLabelClick(ShoppingLabelBean label);
    }
}
