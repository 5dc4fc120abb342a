/*
 * Feeds cart rows to a list view: each row is an inflated item layout whose CartItemViewHolder is
 * rebuilt when its view type no longer matches the current mode, then filled from the goods list
 * and the shared checked-state map. Every bind attaches fresh listeners that point back at this
 * adapter, so row events reach the invalidAdapter callback and the outer list listener held here.
 */
package com.valbeto.ttclub.shopping.cart.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.shop.ShoppingCarGoodsBean;
import com.valbeto.ttclub.shopping.cart.CartItemViewHolder;
import com.valbeto.ttclub.shopping.cart.CheckedStates;

import java.util.List;

public class CartListAdapter extends BaseAdapter {
	/**
	 * It is package-private so the row listeners can call it, and it stays null until
	 * setInvalidAdapter runs.
	 */
	Callback invalidAdapter;
	CartItemViewHolder.CartListListener listener;

	public interface Callback {
		void onChanged();
	}

	private List<ShoppingCarGoodsBean> goods;
	private Context context;
	private int mode = 1;

	public CartListAdapter(Context context, List<ShoppingCarGoodsBean> goods) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		CartItemViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.shopping_car_list_item, null);
			holder = new CartItemViewHolder();
			holder.bindViews(convertView, mode);
			convertView.setTag(holder);
		} else {
			holder = (CartItemViewHolder) convertView.getTag();
			// A recycled view that was built for another mode gets a new holder bound in the
			// current mode; for example, after setMode(2) a row made in mode 1 is rebound.
			if (holder.getViewType() != mode) {
				holder = new CartItemViewHolder();
				holder.bindViews(convertView, mode);
				convertView.setTag(holder);
			}
		}

		holder.checkBox.setOnClickListener(new CartItemClickListener(this, position));

		holder.bindData(goods.get(position), CheckedStates.checkedMap, position, goods);
		holder.setItemListener(new CartItemCheckListener(this));
		holder.setListListener(new CartDataListener(this));
		return convertView;
	}

	/**
	 * Only the next getView sees the new mode, because this method doesn't refresh the list.
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setInvalidAdapter(Callback callback) {
		this.invalidAdapter = callback;
	}

	public void setGoods(List<ShoppingCarGoodsBean> goods) {
		this.goods = goods;
	}

	public void setListener(CartItemViewHolder.CartListListener listener) {
		this.listener = listener;
	}
}
