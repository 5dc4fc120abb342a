/*
 * List adapter that shows each community item as a post card or a Q&A view, chosen by the item's
 * type. It reads from the list passed to its constructor, so changes to that list appear after
 * notifyDataSetChanged. Every item's data is cast to CommunityPostBean, whatever its type.
 */
package com.valbeto.ttclub.community.homepage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valbeto.ttclub.bean.community.CommunityListItemInfo;
import com.valbeto.ttclub.bean.community.CommunityPostBean;
import com.valbeto.ttclub.community.circledetailpage.CommunityCardView;
import com.valbeto.ttclub.community.circledetailpage.CommunityQaView;

import java.util.ArrayList;
import java.util.List;

public class HomepageListAdapter extends BaseAdapter {

    private List<CommunityListItemInfo> items = new ArrayList<CommunityListItemInfo>();
    private Context context;

    public HomepageListAdapter(Context context, List<CommunityListItemInfo> items) {
        // Keeps the caller's list reference, replacing the empty default list from the field
        // initializer.
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids don't tell rows apart.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The item type doubles as the view type, so Android recycles views only between rows of
        // the same type.
        return items.get(position).getItemType();
    }

    @Override
    public int getViewTypeCount() {
        // BaseAdapter needs getItemViewType to stay below this count, so item types must lie
        // between 0 and 8.
        return 9;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommunityPostBean communityPostBean = null;

        // Type 6 gets a CommunityQaView; type 5 and every other type get a CommunityCardView.
        // Because convertView comes from a row of the same type, the cast in each branch matches
        // the view created there.
        switch (getItemViewType(position)) {// 不同位置来构造不同的view

            case 5:// 帖子
                communityPostBean = (CommunityPostBean) items.get(position).getData();
                if (convertView == null) {
                    convertView = new CommunityCardView(context);
                }
                bindCardItem((CommunityCardView) convertView, communityPostBean);
                break;
            case 6:// 问答题
                communityPostBean = (CommunityPostBean) items.get(position).getData();
                if (convertView == null) {
                    convertView = new CommunityQaView(context);
                }
                bindQaItem((CommunityQaView) convertView, communityPostBean);
                break;
            default:
                communityPostBean = (CommunityPostBean) items.get(position).getData();
                if (convertView == null) {
                    convertView = new CommunityCardView(context);
                }
                bindCardItem((CommunityCardView) convertView, communityPostBean);
                break;
        }

        return convertView;
    }

    private void bindQaItem(CommunityQaView convertView, CommunityPostBean cpb) {
        // Q&A rows on this page always show where they come from.
        convertView.setIsShowFromWhere(true);
        convertView.setCommunityQaView(cpb);
    }

    private void bindCardItem(CommunityCardView convertView, CommunityPostBean cpb) {
        convertView.setCommunityCardView(cpb);
    }

}
