/*
 * Holds the views of one cart row and fills them from a ShoppingCarGoodsBean in one of two
 * layouts. Type 1 shows title, spec, count, price and an optional panic-buy countdown; type 2
 * shows the picture with minus and plus buttons around the quantity. bindViews must run first to
 * look up the views for the chosen type. Then bindData stores the item, its position and the
 * shared goods list that later clicks act on. Quantity clicks change the shared list in place and
 * hand it to the CartListListener, a row tap reports its position to the CartItemListener, and a
 * picture tap sends a product detail message through MessageDispatcher.
 */
package com.valbeto.ttclub.shopping.cart;

import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.shop.ShoppingCarGoodsBean;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.shopping.widget.ShoppingCountdownView;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.StringUtils;
import com.valbeto.ttclub.widget.PriceView;

import java.util.List;
import java.util.Map;

public class CartItemViewHolder implements View.OnClickListener {
	private CartItemListener itemListener;
	/**
	 * 管理多个list监听
	 */
	private CartListListener listListener;
	private SimpleDraweeView goodsImage;
	private TextView titleText;
	private TextView specText;
	private TextView panicLeftText;
	private TextView panicRightText;
	private TextView countText;
	private PriceView priceView;
	public CheckBox checkBox;
	private ShoppingCountdownView countdownView;
	private LinearLayout goodsLayout;
	private LinearLayout operationLayout;
	private LinearLayout cartLayout;
	private SimpleDraweeView operationImage;
	private TextView reduceButton;
	private TextView addButton;
	private TextView quantityText;

	public static interface CartItemListener {
		void onItemSelected(int position);
	}

	/**
	 * 管理多个list监听
	 */
	public static interface CartListListener {
		/**
		 * Called with the whole shared list after a quantity button has changed one of its counts.
		 */
		void onGoodsListChanged(List<ShoppingCarGoodsBean> goodsBeans);
	}

	/**
	 * Position, item and list are stored by bindData and read by onClick, so a row must be bound
	 * before it can react to clicks.
	 */
	private int position;
	private int viewType;
	private ShoppingCarGoodsBean goods;
	private List<ShoppingCarGoodsBean> goodsList;

	/**
	 * The views of the other type stay null, which is why bindData branches on the stored
	 * viewType. Any type other than 1 or 2 gets only the check box and the three layouts, with no
	 * listeners.
	 */
	public void bindViews(View contentView, int viewType) {
		this.viewType = viewType;
		checkBox = (CheckBox) contentView.findViewById(R.id.shopping_car_ck);
		goodsLayout = (LinearLayout) contentView
				.findViewById(R.id.ll_shopping_car_goods);
		operationLayout = (LinearLayout) contentView
				.findViewById(R.id.ll_shopping_car_goods_operation);
		cartLayout = (LinearLayout) contentView.findViewById(R.id.ll_shopping_car);

		if (viewType == 1) {
			goodsLayout.setVisibility(View.VISIBLE);
			operationLayout.setVisibility(View.GONE);
			// For type 1 rows the whole row is the tap target; type 2 rows disable it and use the
			// buttons and picture instead.
			cartLayout.setOnClickListener(this);

			titleText = (TextView) contentView.findViewById(R.id.shopping_car_goods_items_title);
			specText = (TextView) contentView.findViewById(R.id.shopping_car_goods_items_spec);
			panicLeftText = (TextView) contentView.findViewById(R.id.shopping_car_goods_items_panic_left);
			panicRightText = (TextView) contentView.findViewById(R.id.shopping_car_goods_items_panic_right);
			countText = (TextView) contentView.findViewById(R.id.shopping_car_goods_items_count);
			priceView = (PriceView) contentView.findViewById(R.id.shopping_car_goods_items_price);
			countdownView = (ShoppingCountdownView) contentView.findViewById(R.id.shopping_car_goods_items_count_down);
			goodsImage = (SimpleDraweeView) contentView.findViewById(R.id.shopping_car_goods_items_img);
		} else if (viewType == 2) {
			goodsLayout.setVisibility(View.GONE);
			operationLayout.setVisibility(View.VISIBLE);
			cartLayout.setClickable(false);

			reduceButton = (TextView) contentView.findViewById(R.id.tv_num_reduce);
			reduceButton.setOnClickListener(this);
			addButton = (TextView) contentView.findViewById(R.id.tv_num_add);
			addButton.setOnClickListener(this);
			quantityText = (TextView) contentView.findViewById(R.id.tv_num);
			operationImage = (SimpleDraweeView) contentView.findViewById(R.id.shopping_car_operation_items_img);
			operationImage.setOnClickListener(this);
		}
	}

	public void bindData(ShoppingCarGoodsBean goods,
			Map<Integer, Boolean> checkedMap, int position,
			List<ShoppingCarGoodsBean> goodsBeans) {
		this.position = position;
		this.goods = goods;
		this.goodsList = goodsBeans;
		String thumbUrl = goods.getThumbUrl();
		// An empty map means no states are recorded yet, so every row shows as checked. Otherwise
		// the map must hold an entry for this position, because unboxing a missing entry throws a
		// NullPointerException.
		if (checkedMap.size() == 0) {
			checkBox.setChecked(true);
		} else {
			checkBox.setChecked(checkedMap.get(position));
		}

		if (viewType == 1) {
			// set image
			if (StringUtils.isNotEmpty(thumbUrl)) {
				goodsImage.setImageURI(Uri.parse(thumbUrl));
			} else {
				goodsImage.setImageResource(R.drawable.icon_user_image);
			}
			// bind data
			titleText.setText(goods.getTitle());
			specText.setText(ResourceUtils
					.getString2(R.string.shopping_car_goods_spec_text)
					+ goods.getSpecName());
			countText.setText(ResourceUtils
					.getString2(R.string.shopping_car_goods_count_text)
					+ goods.getGoodsCount());
			priceView.setText(goods.getSalePrice());

			// set count down
			if (StringUtils.toInt(goods.getIsPanicShopping()) == 1) {
				// A recycled row may have hidden these for other goods.
				panicLeftText.setVisibility(View.VISIBLE);
				panicRightText.setVisibility(View.VISIBLE);
				countdownView.setVisibility(View.VISIBLE);
				// Seeds the countdown with the bean's remaining seconds parsed as a long, so "90"
				// gives 90, before calling resume().
				this.countdownView.setStartTime(StringUtils.toLong(goods
						.getSurplusSeconds()));
				this.countdownView.resume();
			} else {
				panicLeftText.setVisibility(View.GONE);
				panicRightText.setVisibility(View.GONE);
				countdownView.setVisibility(View.GONE);
			}
		} else if (viewType == 2) {
			if (StringUtils.isNotEmpty(thumbUrl)) {
				operationImage.setImageURI(Uri.parse(thumbUrl));
			} else {
				operationImage.setImageResource(R.drawable.icon_user_image);
			}
			quantityText.setText(goods.getGoodsCount());
		}
	}

	public int getViewType() {
		return viewType;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shopping_car_operation_items_img:
			Message message = new Message();
			message.what = MessageCodes.SHOW_PRODUCT_DETAIL;
			// obj carries the goods id that SHOW_PRODUCT_DETAIL needs.
			message.obj = goods.getGoodsId();
			MessageDispatcher.getInstance().sendMessage(message);
			break;
		case R.id.tv_num_reduce:
			// Reads the count from the shared list at the stored position rather than from the
			// bound bean, then decrements it. The result is written back only while it stays above
			// 0, so "3" becomes "2", but "1" stays "1" and no change is reported.
			int currentNum = StringUtils.toInt(goodsList.get(position)
					.getGoodsCount());
			currentNum--;
			if (currentNum > 0) {
				goodsList.get(position).setGoodsCount("" + currentNum);
				listListener.onGoodsListChanged(goodsList);
			}
			break;
		case R.id.tv_num_add:
			int currentNum2 = StringUtils.toInt(goodsList.get(position)
					.getGoodsCount());
			currentNum2++;
			// The same positive check applies after incrementing, so "5" becomes "6" and the
			// listener gets the updated list. listListener must be set before either button is
			// clicked.
			if (currentNum2 > 0) {
				goodsList.get(position).setGoodsCount("" + currentNum2);
				listListener.onGoodsListChanged(goodsList);
			}
			break;
		case R.id.ll_shopping_car:
			// itemListener must have been set through setItemListener, since it is called without
			// a null check.
			this.itemListener.onItemSelected(position);
			break;
		default:
			break;
		}
	}
	
	public void setItemListener(CartItemListener listener) {
		this.itemListener = listener;
	}

	/**
	 * 多个list监听.	
	 * @param listListener1
	 */
	public void setListListener(CartListListener listListener1) {
		this.listListener = listListener1;
	}
}
