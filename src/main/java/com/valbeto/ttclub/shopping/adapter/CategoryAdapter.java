/*
 * Feeds a list of shopping categories, held by reference, to a grid or list. getView reuses the
 * recycled cell or inflates shop_category_cell. It then writes the category's name, tags the name
 * view with the category id, and sets or clears the icon.
 */
package com.valbeto.ttclub.shopping.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.shop.ShoppingCategoryBean;
import com.valbeto.ttclub.util.StringUtils;

import java.util.List;

/**
 * Category cells of the shopping tab: icon and name; the name view is tagged with the category id.
 */
public class CategoryAdapter extends BaseAdapter {

    private Context context;
    private List<ShoppingCategoryBean> categories;

    /**
     * The list is stored, not copied, so changes made to it by the caller show up after
     * notifyDataSetChanged.
     */
    public CategoryAdapter(Context context, List<ShoppingCategoryBean> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public ShoppingCategoryBean getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row's position doubles as its id; the category id lives in the name view's tag
        // instead.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.shop_category_cell, null);
        }
        ShoppingCategoryBean category = categories.get(position);
        TextView name = (TextView) convertView.findViewById(R.id.tv_category);
        name.setText(category.getName());
        name.setTag(category.getId());
        // With no icon URL the icon is set to a null Uri, so a recycled cell does not keep the
        // previous category's picture.
        if (StringUtils.isNotEmpty(category.getIconUrl())) {
            ((SimpleDraweeView) convertView.findViewById(R.id.shop_category_icon)).setImageURI(Uri.parse(category.getIconUrl()));
        } else {
            ((SimpleDraweeView) convertView.findViewById(R.id.shop_category_icon)).setImageURI((Uri) null);
        }
        return convertView;
    }
}
