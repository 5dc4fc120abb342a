/*
 * Shows goods that can no longer be bought as read-only rows. Each row reuses a ViewHolder kept in
 * the view's tag, takes its image, title, spec, count and sale price from the matching goods bean,
 * and shows or hides a panel according to the bean's invalid state. Unlike the cart adapter, it
 * attaches no listeners and keeps no checked state.
 */
package com.valbeto.ttclub.shopping.cart.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.shop.ShoppingCarGoodsBean;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.StringUtils;
import com.valbeto.ttclub.widget.PriceView;

import java.util.List;

public class InvalidGoodsAdapter extends BaseAdapter {
	private Context context;
	private List<ShoppingCarGoodsBean> goods;
	/**
	 * This field is overwritten with the current row's layout on every getView call, so it only
	 * refers to the row bound most recently.
	 */
	private LinearLayout panicLayout;

	public InvalidGoodsAdapter(Context context, List<ShoppingCarGoodsBean> goods) {
		this.context = context;
		this.goods = goods;
	}

	@Override
	public int getCount() {
		return this.goods.size();
	}

	@Override
	public Object getItem(int position) {
		return this.goods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null) {
			convertView = View.inflate(context, R.layout.shopping_car_goods_invalid_main, null);
			holder = new ViewHolder();
			holder.image = (SimpleDraweeView) convertView.findViewById(R.id.shopping_car_goods_items_img);
			holder.title = (TextView) convertView.findViewById(R.id.shopping_car_goods_items_title);
			holder.spec = (TextView) convertView.findViewById(R.id.shopping_car_goods_items_spec);
			holder.count = (TextView) convertView.findViewById(R.id.shopping_car_goods_items_count);
			holder.price = (PriceView) convertView.findViewById(R.id.shopping_car_goods_items_price);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The layout is looked up again on each call because the holder doesn't keep it.
		panicLayout = (LinearLayout) convertView.findViewById(R.id.ll_panic);
		

		holder.image.setImageURI(Uri.parse(goods.get(position).getThumbUrl()));
		holder.title.setText(goods.get(position).getTitle());
		// The spec and count rows put a localized label string in front of the bean's value.
		holder.spec.setText(ResourceUtils.getString2(R.string.shopping_car_goods_spec_text) + goods.get(position).getSpecName());
		holder.count.setText(ResourceUtils.getString2(R.string.shopping_car_goods_count_text) + goods.get(position).getGoodsCount());
		holder.price.setText(goods.get(position).getSalePrice());
		// An invalid state of 1 hides the panel and 2 shows it; any other value leaves whatever
		// visibility a recycled view last had.
		if (StringUtils.toInt(goods.get(position).getInvalidState()) == 1) {
			panicLayout.setVisibility(View.GONE);
		}else if (StringUtils.toInt(goods.get(position).getInvalidState()) == 2) {
			panicLayout.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	public class ViewHolder {
		private SimpleDraweeView image;
		private TextView title;
		private TextView spec;
		private TextView count;
		private PriceView price;
	}
}
