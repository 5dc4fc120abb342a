/*
 * Shows a list of cart goods that can no longer be bought and lets the user clear them with a
 * single title bar action. setShoppingCarGoodsBeans builds the content view and adapter over the
 * given list. A row tap opens a tip dialog that can exit the page. The clear action sends one
 * delete request through CartRequest, whose callback then empties the list.
 */
package com.valbeto.ttclub.shopping.cart;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.shop.ShoppingCarGoodsBean;
import com.valbeto.ttclub.bean.shop.ShoppingCarParamBean;
import com.valbeto.ttclub.framework.ActionListener;
import com.valbeto.ttclub.framework.BasePage;
import com.valbeto.ttclub.framework.Constants.ActionCodes;
import com.valbeto.ttclub.framework.ui.TitleBar;
import com.valbeto.ttclub.framework.ui.TitleBarActionItem;
import com.valbeto.ttclub.shopping.cart.adapter.InvalidGoodsAdapter;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.StringUtils;
import com.valbeto.ttclub.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * InvalidCartPage displays invalid goods in cart.
 *
 */
public class InvalidCartPage extends BasePage {

	private ListView listView;
	/**
	 * Replaced by setShoppingCarGoodsBeans before the adapter is built; ClearCartCallback clears
	 * it in place.
	 */
	List<ShoppingCarGoodsBean> goodsList = new ArrayList<ShoppingCarGoodsBean>();
	InvalidGoodsAdapter adapter;
	
	public InvalidCartPage(Context context, ActionListener listener) {
		super(context, listener);
		setLaunchMode(2);
		setTitle(R.string.shopping_car_invalid_title);
 	}
	
	private void setupTitleActions() {
		ArrayList<TitleBarActionItem> actionItems = new ArrayList<TitleBarActionItem>(1);
		TitleBarActionItem item = new TitleBarActionItem(getContext());
		item.setText(ResourceUtils.getString2(R.string.shopping_category_clear));
		item.setItemId(ActionCodes.CLEAR);
		actionItems.add(item);
		((TitleBar) getTitleBar()).setActionItems(actionItems);
	}
	
	private void initViews() {
		View contentView = View.inflate(getContext(), R.layout.shopping_car_invalid_main, null);
		// The inflated layout is attached to the base layer before findViewById, so the lookup can
		// find the list inside it.
		getBaseLayer().addView(contentView, getContentLPForBaseLayer());

		listView = (ListView) findViewById(R.id.lv_shopping_car_invalid);
		
		adapter = new InvalidGoodsAdapter(getContext(), goodsList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new InvalidCartItemClickListener(this));

	}
	
	@Override
	public void onTitleBarActionItemClick(int actionId) {
		if (actionId == ActionCodes.CLEAR) {
			// An empty list sends no request. Each goods item adds only its item id, parsed to an
			// int, to the delete parameters.
			if (goodsList.size() > 0) {
				List<ShoppingCarParamBean> paramBeans = new ArrayList<ShoppingCarParamBean>();
				for (ShoppingCarGoodsBean item : goodsList) {
					ShoppingCarParamBean paramBean = new ShoppingCarParamBean();
					paramBean.setId(StringUtils.toInt(item.getItemId()));
					paramBeans.add(paramBean);
				}
				new CartRequest(paramBeans).deleteGoods(new ClearCartCallback(this));
			}
		}
	}
	
	final void onNetworkError(int errorCode) {
		// Only -1000 shows the retry toast; any other code is ignored.
		if (errorCode == -1000) {
			ToastUtils.showToast(getContext(), ResourceUtils.getString2(R.string.homepage_network_error_retry), Toast.LENGTH_SHORT);
		}
	}
	
	public void setShoppingCarGoodsBeans(List<ShoppingCarGoodsBean> beans) {
		// The list must be assigned before initViews so that the adapter is created over it.
		// Calling this method again inflates and adds another content view.
		this.goodsList = beans;
		initViews();
		setupTitleActions();
		adapter.notifyDataSetChanged();
	}
	
	final void finishWithRefresh() {
		actionListener.onWindowExit(this, true);
	}
	
}
