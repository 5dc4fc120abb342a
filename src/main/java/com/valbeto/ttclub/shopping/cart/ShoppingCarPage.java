/*
 * Shopping cart screen that loads the cart through CartRequest, lists valid goods, and summarises
 * invalid goods in a list footer. A bottom bar holds a select-all box, the checked total and an
 * operation button. Row check flags live in the shared CheckedStates.checkedMap, indexed by
 * position in goodsList, and the small listener and callback classes in this package read and
 * write that map and the package-visible fields here. Edit mode switches the operation button
 * between checkout and delete; leaving it sends changed row counts to the server. Server results
 * come back through LoadCallback, DeleteCallback or UpdateCountCallback, which call showGoods,
 * loadData or onRequestError.
 */
package com.valbeto.ttclub.shopping.cart;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.shop.ShoppingCarGoodsBean;
import com.valbeto.ttclub.bean.shop.ShoppingCarGoodsState;
import com.valbeto.ttclub.bean.shop.ShoppingCarParamBean;
import com.valbeto.ttclub.framework.ActionListener;
import com.valbeto.ttclub.framework.BasePage;
import com.valbeto.ttclub.framework.Event;
import com.valbeto.ttclub.framework.EventBus;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.framework.Constants.ActionCodes;
import com.valbeto.ttclub.framework.Constants.EventType;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.framework.ui.TitleBar;
import com.valbeto.ttclub.framework.ui.TitleBarActionItem;
import com.valbeto.ttclub.shopping.cart.adapter.CartListAdapter;
import com.valbeto.ttclub.shopping.order.model.OrderInfo;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.StringUtils;
import com.valbeto.ttclub.util.ToastUtils;
import com.valbeto.ttclub.widget.LoadingLayout;
import com.valbeto.ttclub.widget.PriceView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ShoppingCarPage extends BasePage implements View.OnClickListener {

	private ListView listView;
	private LoadingLayout loadingLayout;
	/**
	 * Package-visible, like checkAll, priceView, goodsList and the flags below, so the listener
	 * classes can update them directly.
	 */
	CartListAdapter adapter;
	CheckBox checkAll;
	PriceView priceView;
	private TextView operationButton;
	private LinearLayout bottomLayout;
	/**
	 * Rows whose counts were changed in the list, set by CartChangedListener; updateOperationState
	 * sends them when edit mode ends.
	 */
	private List<ShoppingCarGoodsBean> changedBeans;
	/**
	 * Cached copy of isInEditMode(), read by updateOperationText; updateOperationState refreshes
	 * it around each toggle.
	 */
	boolean editMode;
	/**
	 * The same list object is handed to CartListAdapter, so it is cleared and refilled in place
	 * rather than replaced.
	 */
	List<ShoppingCarGoodsBean> goodsList = new ArrayList<ShoppingCarGoodsBean>();
	/**
	 * False between pressing delete and the reload that follows; while false, the edit action does
	 * nothing.
	 */
	boolean needRefresh = true;
	/**
	 * Filled by LoadCallback; its size drives the footer title, and the list itself is sent when
	 * the footer is tapped.
	 */
	List<ShoppingCarGoodsBean> invalidGoods = new ArrayList<ShoppingCarGoodsBean>();
	private View invalidView;
	private TextView invalidTitle;
	private LinearLayout invalidLayout;
	/**
	 * Always two decimals, so a total of 29.7 shows as "29.70".
	 */
	DecimalFormat priceFormat = new DecimalFormat("0.00");

	/**
	 * deleteGoods replaces this with a request carrying the selected ids, and loadData uses
	 * whichever instance is current.
	 */
	private CartRequest request;

	public ShoppingCarPage(Context ctx, ActionListener al) {
		super(ctx, al);
		setLaunchMode(2);
		setTitle(R.string.shopping_car_title);
		request = new CartRequest();
		initTitleBar();
		initViews();
		// Reloads on every refresh event until onWindowStateChange(13) unsubscribes.
		EventBus.getInstance().subscribe(this, EventType.SHOPPING_CAR_REFRESH);
	}

	@Override
	public void notify(Event e) {
		super.notify(e);
		if (e.what == EventType.SHOPPING_CAR_REFRESH) {
			// Old invalid goods are dropped first because LoadCallback appends to that list.
			invalidGoods.clear();
			loadData();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the invalid-goods footer is handled; the invalidGoods list object itself becomes
		// the message payload.
		case R.id.ll_shopping_car_invalid:
			Message msg = Message.obtain();
			msg.obj = invalidGoods;
			msg.what = MessageCodes.SHOW_INVALID_GOODS;
			MessageDispatcher.getInstance().sendMessage(msg);
			break;
		}
	}

	@Override
	protected void onWindowStateChange(int code) {
		super.onWindowStateChange(code);
		// Code 13 ends the refresh subscription, 3 resets the check flags and goods, 1 reloads,
		// and 2 also drops invalid goods before reloading.
		if (code == 13) {
			EventBus.getInstance().unsubscribe(this, EventType.SHOPPING_CAR_REFRESH);
		} else if (code == 3) {
			CheckedStates.checkedMap.clear();
			goodsList.clear();
		} else if (code == 1) {
			loadData();
		} else if (code == 2) {
			invalidGoods.clear();
			loadData();
		}
	}

	@Override
	public void onTitleBarActionItemClick(int actionId) {
		if (actionId == ActionCodes.EDIT) {
			// Ignored while a delete is pending, so edit mode stays on until showGoods handles the
			// reload.
			if (needRefresh) {
				updateOperationState();
			}
		}
	}

	@Override
	public boolean handleBackKey() {
		// Back leaves edit mode instead of closing the page.
		if (isInEditMode()) {
			updateOperationState();
			return true;
		}
		return super.handleBackKey();
	}

	public void updateOperationState() {
		// Read before toggling, so true here means edit mode is being left.
		editMode = isInEditMode();
		if (editMode) {
			exitEditMode();
			operationButton.setCompoundDrawables(null, null, null, null);
			operationButton.setText(ResourceUtils.getString2(R.string.shopping_car_goods_operation_account) + "("
					+ countChecked() + ")");
			adapter.setMode(1);
			adapter.notifyDataSetChanged();
			// Edited counts go to the server only when edit mode is left, and only once
			// CartChangedListener has reported a change.
			if (changedBeans != null) {
				updateGoodsCount(changedBeans);
			}
		} else {
			enterEditMode();
			Drawable drawable = getResources().getDrawable(
					R.drawable.shopping_car_icon_delete);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			operationButton.setCompoundDrawables(drawable, null, null, null);
			operationButton.setText(ResourceUtils.getString2(R.string.shopping_car_goods_operation_delete) + "("
					+ countChecked() + ")");
			adapter.setMode(2);
			adapter.notifyDataSetChanged();
		}
		// Re-read after the toggle so that later updateOperationText calls from the check
		// listeners pick the right label.
		editMode = isInEditMode();
		String text = ResourceUtils.getString2(R.string.collect_edit);
		if (editMode) {
			text = ResourceUtils.getString2(R.string.collect_edit_finish);
		}
		getTitleBarInner().getActionBar().getActionItem(ActionCodes.EDIT)
				.setText(text);
	}

	private void initTitleBar() {
		ArrayList<TitleBarActionItem> items = new ArrayList<TitleBarActionItem>(1);
		TitleBarActionItem editItem = new TitleBarActionItem(getContext());
		editItem.setText(ResourceUtils.getString2(R.string.collect_edit));
		editItem.setItemId(ActionCodes.EDIT);
		items.add(editItem);
		((TitleBar) getTitleBar()).setActionItems(items);
	}

	/**
	 * The bottom bar stays hidden until showGoods receives valid goods; the adapter shares
	 * goodsList and reports checks and count changes through the two listeners.
	 */
	public void initViews() {
		View view = View.inflate(getContext(), R.layout.shopping_car_main, null);
		getBaseLayer().addView(view, getContentLPForBaseLayer());
		listView = (ListView) findViewById(R.id.lv_shopping_car);
		loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
		loadingLayout.setDefaultLoading();
		checkAll = (CheckBox) findViewById(R.id.cb_shopping_car_all);
		checkAll.setOnClickListener(new CheckAllListener(this));
		priceView = (PriceView) findViewById(R.id.tv_shopping_car_cost);
		operationButton = (TextView) findViewById(R.id.tv_shopping_car_operation);
		operationButton.setOnClickListener(new OperationListener(this));
		bottomLayout = (LinearLayout) findViewById(R.id.ll_shopping_car_bottom);
		bottomLayout.setVisibility(View.GONE);
		adapter = new CartListAdapter(getContext(), goodsList);
		adapter.setInvalidAdapter(new CartCheckedListener(this));
		adapter.setListener(new CartChangedListener(this));
		invalidView = View.inflate(getContext(),
				R.layout.shopping_car_invalid_goods_main, null);
		invalidTitle = (TextView) invalidView
				.findViewById(R.id.invalid_goods_title);
		invalidLayout = (LinearLayout) invalidView
				.findViewById(R.id.ll_shopping_car_invalid);
		invalidLayout.setOnClickListener(this);
		// showGoods later removes this footer when there are no invalid goods and adds it back
		// when there are.
		listView.addFooterView(invalidView);
		listView.setAdapter(adapter);
	}

	/**
	 * Collects checked rows in list order; expects checkedMap to hold a flag for each index of
	 * goodsList.
	 */
	final OrderInfo buildSelectedOrder() {
		OrderInfo orderInfo = new OrderInfo();
		List<ShoppingCarGoodsBean> selectedGoods = new ArrayList<ShoppingCarGoodsBean>();
		for (int i = 0; i < goodsList.size(); i++) {
			if (CheckedStates.checkedMap.get(i)) {
				selectedGoods.add(goodsList.get(i));
			}
		}
		orderInfo.setGoodsList(selectedGoods);
		return orderInfo;
	}

	/**
	 * 显示商品列表
	 */
	void showGoods(ShoppingCarGoodsState state) {
		// Both lists null means an empty cart: an empty-state view with a button to the shopping
		// home replaces the list.
		if (state.getValid() == null && state.getInvalid() == null) {
			loadingLayout.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.GONE);
			loadingLayout.setBgContent(R.drawable.shopping_cart_icon_cart,
					ResourceUtils.getString2(R.string.shopping_car_no_goods_tip),
					true);
			loadingLayout.setBtnText(ResourceUtils.getString2(R.string.shopping_car_go_to_see));
			loadingLayout
					.setBtnOnClickListener(new EmptyButtonListener(this));
			// needRefresh is false only when a delete has just emptied the cart, so edit mode is
			// left here and the toggle is unblocked.
			if (!needRefresh) {
				updateOperationState();
				needRefresh = true;
			}
			goodsList.clear();
			adapter.notifyDataSetChanged();

		} else {
			loadingLayout.setVisibility(View.GONE);
			// A finished delete lets the edit action toggle again.
			needRefresh = true;
			// Only a non-null valid list replaces goodsList and resets the flags; with invalid
			// goods alone, goodsList is left as it was.
			if (state.getValid() != null) {
				bottomLayout.setVisibility(View.VISIBLE);
				goodsList.clear();
				goodsList.addAll(state.getValid());
				// Every row starts checked, so the total is the sum of all lines (sale price times
				// count). For example, 12.5 twice and 3 show as "28.00".
				double cost = 0.00;
				for (ShoppingCarGoodsBean goodsBean : goodsList) {
					cost += lineCost(goodsBean);
				}
				priceView.setText(priceFormat.format(cost));
				checkAll.setChecked(true);
				updateOperationText(goodsList.size());
				CheckedStates.initChecked(goodsList.size());
			}
			// The footer appears only when invalid goods exist; the footer count check keeps it
			// from being added twice.
			if (invalidGoods.size() == 0) {
				listView.removeFooterView(invalidView);
			} else {
				if (listView.getFooterViewsCount() == 0) {
					listView.addFooterView(invalidView);
				}
				invalidTitle.setText(invalidGoods.size()
						+ "件商品失效");
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Same flag lookup as buildSelectedOrder, counting rows instead of collecting them.
	 */
	private int countChecked() {
		int count = 0;
		for (int i = 0; i < goodsList.size(); i++) {
			if (CheckedStates.checkedMap.get(i)) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Sale price times the count parsed by StringUtils.toInt; for example, 9.9 with count 3 gives
	 * about 29.7, which priceFormat shows as "29.70".
	 */
	static double lineCost(ShoppingCarGoodsBean goods) {
		return Double.valueOf(goods.getSalePrice()) * StringUtils.toInt(goods.getGoodsCount());
	}

	/**
	 * Codes 1 and -1000 show a full-screen network error when no goods are listed and a toast
	 * otherwise; code 3 is ignored, and any other code hides the bottom bar.
	 */
	void onRequestError(int errCode) {
		if (errCode == 1) {
			if (goodsList.isEmpty()) {
				loadingLayout.setDefaultNetworkError(true);
			} else {
				ToastUtils.showToast(getContext(), ResourceUtils.getString2(R.string.homepage_data_error),
						Toast.LENGTH_SHORT);
			}
		} else if (errCode == -1000) {
			if (goodsList.isEmpty()) {
				loadingLayout.setDefaultNetworkError(true);
			} else {
				ToastUtils.showToast(getContext(), ResourceUtils.getString2(R.string.homepage_network_error_retry),
						Toast.LENGTH_SHORT);
			}

		} else if (errCode != 3) {
			bottomLayout.setVisibility(View.GONE);
		}
	}

	void loadData() {
		request.load(new LoadCallback(this));
	}

	/**
	 * Sends the item id and current count for each changed row; UpdateCountCallback changes
	 * nothing on screen when this succeeds.
	 */
	private void updateGoodsCount(List<ShoppingCarGoodsBean> changedBeans) {
		List<ShoppingCarParamBean> paramBeans = new ArrayList<ShoppingCarParamBean>();
		for (ShoppingCarGoodsBean bean : changedBeans) {
			ShoppingCarParamBean param = new ShoppingCarParamBean();
			param.setId(StringUtils.toInt(bean.getItemId()));
			param.setCount(StringUtils.toInt(bean.getGoodsCount()));
			paramBeans.add(param);
		}
		new CartRequest(paramBeans).updateCount(new UpdateCountCallback(this));
	}

	/**
	 * Positions in items are looked up in checkedMap, so this expects goodsList; only checked rows
	 * are sent, by item id.
	 */
	void deleteGoods(List<ShoppingCarGoodsBean> items) {
		List<ShoppingCarParamBean> paramBeans = new ArrayList<ShoppingCarParamBean>();
		for (int i = 0; i < items.size(); i++) {
			if (CheckedStates.checkedMap.get(i)) {
				ShoppingCarParamBean paramBean = new ShoppingCarParamBean();
				paramBean.setId(StringUtils.toInt(items.get(i).getItemId()));
				paramBeans.add(paramBean);
			}
		}
		request = new CartRequest(paramBeans);
		request.deleteGoods(new DeleteCallback(this));
	}

	public void setShoppingCarGoodsChangedBeans(
			List<ShoppingCarGoodsBean> changedBeans) {
		this.changedBeans = changedBeans;
	}

	/**
	 * Outside edit mode it shows the checkout label without an icon; in edit mode it shows the
	 * delete label with an icon and padding. Both show the checked count in parentheses.
	 */
	void updateOperationText(int checkedSize) {
		if (!editMode) {
			operationButton.setCompoundDrawables(null, null, null, null);
			operationButton
					.setText(ResourceUtils.getString2(R.string.shopping_car_goods_operation_account)
							+ "(" + checkedSize + ")");
		} else {
			Drawable drawable = getResources().getDrawable(
					R.drawable.shopping_car_icon_delete);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			operationButton.setCompoundDrawables(drawable, null, null, null);
			operationButton.setCompoundDrawablePadding(ResourceUtils.getDimensionPixel(R.dimen.space_10));
			operationButton.setText(ResourceUtils.getString2(R.string.shopping_car_goods_operation_delete)
					+ "(" + checkedSize + ")");
		}
	}

}
