/*
 * Drives the order page's list from OrderItem rows held by reference. getItemViewType reads each
 * row's type, and getView dispatches on it to one of three binders. Each binder reuses the
 * recycled view of its type or inflates its own layout. The address binder tags its view with the
 * address data, which onClick copies into an AddressData and posts as an OPEN_ADDRESS_EDIT message
 * through MessageDispatcher.
 */
package com.valbeto.ttclub.shopping.order.adapter;

import android.app.Activity;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.shop.ShoppingCarGoodsBean;
import com.valbeto.ttclub.bean.shop.json2bean.JTBShoppingAddress;
import com.valbeto.ttclub.bean.shop.json2bean.JTBShoppingDirectBalance;
import com.valbeto.ttclub.framework.Constants;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.shopping.order.data.AddressData;
import com.valbeto.ttclub.shopping.order.model.OrderItem;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.StringUtils;
import com.valbeto.ttclub.widget.PriceView;

import java.util.List;

/**
 * Rows of the order page: the address (type 0; with none saved, an "add address" row), one row per
 * goods line (type 1) and the balance (type 2). The address row opens AddressEditPage.
 */
public class OrderAdapter extends BaseAdapter implements View.OnClickListener {

	private Activity activity;
	private List<OrderItem> items;

	public OrderAdapter(Activity activity, List<OrderItem> items) {
		this.activity = activity;
		this.items = items;
	}

	public void clear() {
		// Empties the list the adapter was built with, which is the caller's own list, then
		// redraws.
		items.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// A row's bean is the first element of its items list, so every OrderItem needs at least
		// one element; an empty list throws IndexOutOfBoundsException.
		return items.get(position).getItems().get(0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Three covers types 0, 1 and 2; getItemViewType must stay below this count so that
		// recycling hands back a view of the right layout.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		return items.get(position).getType();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		if (type == 0) {
			return bindAddress((JTBShoppingAddress) getItem(position), convertView);
		} else if (type == 1) {
			return bindGoods((ShoppingCarGoodsBean) getItem(position), convertView);
		}
		// Any type other than 0 or 1 lands here, so its bean must be a JTBShoppingDirectBalance or
		// the cast fails.
		return bindBalance((JTBShoppingDirectBalance) getItem(position), convertView);
	}

	private View bindAddress(JTBShoppingAddress address, View view) {
		if (view == null) {
			view = View.inflate(activity, R.layout.order_item_address, null);
			// The listener is attached once, on inflate; the data it acts on comes from the tag,
			// which is reset on every bind.
			view.setOnClickListener(this);
		}
		JTBShoppingAddress.Data data = address.getData();
		// The tag is set even when data is null, so a click on the "add address" row opens the
		// editor with nothing filled in.
		view.setTag(data);
		// A saved address whose addrId is 0 or less counts as none: the empty row shows and the
		// details are hidden.
		boolean empty = data == null || data.getAddrId() <= 0;
		view.findViewById(R.id.order_address_empty).setVisibility(empty ? View.VISIBLE : View.GONE);
		view.findViewById(R.id.order_address_info).setVisibility(empty ? View.GONE : View.VISIBLE);
		if (!empty) {
			((TextView) view.findViewById(R.id.order_address_name)).setText(
					format(R.string.order_goods_receiver, data.getName()));
			((TextView) view.findViewById(R.id.order_address_phone)).setText(data.getPhone());
			((TextView) view.findViewById(R.id.order_address_detail)).setText(format(R.string.order_goods_address,
					data.getProvince() + data.getCity() + data.getDistrict() + data.getAddress()));
		}
		return view;
	}

	private View bindGoods(ShoppingCarGoodsBean goods, View view) {
		if (view == null) {
			view = View.inflate(activity, R.layout.order_item_goods, null);
		}
		// Without a thumbnail URL the image is set to a null Uri, so a recycled row does not show
		// another line's picture.
		if (StringUtils.isNotEmpty(goods.getThumbUrl())) {
			((SimpleDraweeView) view.findViewById(R.id.order_goods_img)).setImageURI(Uri.parse(goods.getThumbUrl()));
		} else {
			((SimpleDraweeView) view.findViewById(R.id.order_goods_img)).setImageURI((Uri) null);
		}
		((TextView) view.findViewById(R.id.order_goods_title)).setText(goods.getTitle());
		((TextView) view.findViewById(R.id.order_goods_spec)).setText(goods.getSpecName());
		((PriceView) view.findViewById(R.id.order_goods_price)).setText(goods.getSalePrice());
		((TextView) view.findViewById(R.id.order_goods_count)).setText(
				format(R.string.order_detail_goods_count, goods.getGoodsCount()));
		return view;
	}

	private View bindBalance(JTBShoppingDirectBalance balance, View view) {
		if (view == null) {
			view = View.inflate(activity, R.layout.order_item_balance, null);
		}
		((PriceView) view.findViewById(R.id.order_balance_goods)).setText(balance.getData().getGoodsPrice());
		((PriceView) view.findViewById(R.id.order_balance_total)).setText(balance.getData().getTotalPrice());
		return view;
	}

	private String format(int resId, Object value) {
		// Fills the resource string's placeholder with value: for a goods count of 2, the 2 goes
		// where the placeholder stands.
		return String.format(ResourceUtils.getString2(resId), value);
	}

	@Override
	public void onClick(View v) {
		// The address row: edit the saved address, or write the first one.
		JTBShoppingAddress.Data data = (JTBShoppingAddress.Data) v.getTag();
		AddressData address = new AddressData();
		// With no data every field stays null; with data whose addrId is 0 or less the fields are
		// still copied.
		if (data != null) {
			address.name = data.getName();
			address.phone = data.getPhone();
			address.province = data.getProvince();
			address.city = data.getCity();
			address.district = data.getDistrict();
			address.address = data.getAddress();
		}
		Message msg = Message.obtain();
		msg.what = Constants.MessageCodes.OPEN_ADDRESS_EDIT;
		msg.obj = address;
		MessageDispatcher.getInstance().sendMessage(msg);
	}
}
