/*
 * Supplies a list of community items to a list widget, choosing one of four custom row views from
 * each item's type code and filling it from the item's CommunityPostBean. Rows are recycled by
 * type: a view is built only when none is passed in, while binding runs on every call. The adapter
 * holds the caller's list itself, not a copy.
 */
package com.valbeto.ttclub.community.circledetailpage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.valbeto.ttclub.bean.community.CommunityListItemInfo;
import com.valbeto.ttclub.bean.community.CommunityPostBean;

import java.util.ArrayList;
import java.util.List;

public class CommunityPostAdapter extends BaseAdapter {

    private List<CommunityListItemInfo> items = new ArrayList<>();
    private Context context;

    public CommunityPostAdapter(Context context, List<CommunityListItemInfo> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Android requires each type to lie between 0 and getViewTypeCount() minus 1, so item
        // types must fall between 0 and 8.
        return items.get(position).getItemType();
    }

    @Override
    public int getViewTypeCount() {
        return 9;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        // Every row's data is cast to CommunityPostBean, including divider rows that never read
        // it.
        CommunityPostBean postBean = (CommunityPostBean) items.get(position).getData();
        if (convertView == null) {
            // Only types 8, 0, 5 and 6 get a view; for any other type convertView stays null.
            convertView = createItemView(viewType);
        }

        bindItemView(viewType, convertView, postBean);
        return convertView;
    }

    private void bindItemView(int viewType, View item, CommunityPostBean postBean) {
        // Type 0 dividers carry no data, so only the top, card and Q&A types are bound.
        if (viewType == 8) {
            bindTopView((CommunityTopView) item, postBean);
        } else if (viewType == 5) {
            bindCardView((CommunityCardView) item, postBean);
        } else if (viewType == 6) {
            bindQaView((CommunityQaView) item, postBean);
        }
    }

    private View createItemView(int viewType) {
        LinearLayout item = null;

        if (viewType == 8) {
            item = new CommunityTopView(context);
        } else if (viewType == 0) {
            item = new CommunityDivideView(context);
        } else if (viewType == 5) {
            item = new CommunityCardView(context);
        } else if (viewType == 6) {
            item = new CommunityQaView(context);
        }

        return item;
    }

    private void bindTopView(CommunityTopView topView, CommunityPostBean postBean) {
        topView.setTopView(postBean);
    }

    private void bindQaView(CommunityQaView communityQaView, CommunityPostBean postBean) {
        communityQaView.setIsShowFromWhere(false);
        communityQaView.setCommunityQaView(postBean);
    }

    private void bindCardView(CommunityCardView cardView, CommunityPostBean postBean) {
        cardView.setCommunityCardView(postBean);
    }

}
