/*
 * Adapts the window's review list to list rows, reusing each row's inflated views through a holder
 * kept in the row's tag.
 */
package com.valbeto.ttclub.shopping.product.review;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.shop.ShoppingReviewBean;

import java.util.ArrayList;

public class ReviewAdapter extends ArrayAdapter<ShoppingReviewBean>{

    public ReviewAdapter(Context context, ArrayList<ShoppingReviewBean> reviews) {
        // Resource 0 is passed because getView inflates its own row layout. The list given here is
        // the one the window later refills before calling notifyDataSetChanged.
        super(context, 0, reviews);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReviewViewHolder holder;

        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.shopping_product_detail_comment_item, null);
            holder = new ReviewViewHolder();
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ReviewViewHolder)convertView.getTag();
        }
        holder.bind(getItem(position));
        return convertView;
    }
}
