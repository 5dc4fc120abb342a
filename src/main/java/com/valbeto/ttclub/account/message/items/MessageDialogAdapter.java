/*
 * Shows a list of conversations, one row per entry of the list passed in, which the adapter keeps
 * by reference rather than copying. Each row is a LetterItemView holder, used as a BaseViewHolder
 * of MessageDialogs.
 */
package com.valbeto.ttclub.account.message.items;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valbeto.ttclub.bean.account.MessageDialogs;

import java.util.List;

public class MessageDialogAdapter extends BaseAdapter {

    private List<MessageDialogs> dialogs;
    private Context context;

    public MessageDialogAdapter(Context context, List<MessageDialogs> dialogs) {
        super();
        this.context = context;
        this.dialogs = dialogs;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageDialogs dialog = dialogs.get(position);
        BaseViewHolder<MessageDialogs> viewHolder = null;
        View letterItemView = null;
        // A fresh view gets a new holder; a recycled view carries its holder as the tag set by
        // BaseViewHolder, so it is recovered with an unchecked cast and rebound to the entry at
        // this position.
        if (convertView == null) {
            viewHolder = new LetterItemView(context);
            letterItemView = viewHolder.getView();
        } else {
            letterItemView = convertView;
            viewHolder = (BaseViewHolder<MessageDialogs>) letterItemView.getTag();
        }
        viewHolder.bind(dialog);
        return letterItemView;
    }

    @Override
    public int getCount() {
        return dialogs.size();
    }

    @Override
    public Object getItem(int position) {
        return dialogs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
