/*
 * Lists one category's goods. OnClick requests page 1 for the category and the current label; it
 * runs each time the window state becomes 1, after a label is picked and from the loading view's
 * retry button. The first answer that carries labels fills the drop-down once, and every answer
 * replaces the goods. A tap on the filter bar toggles the panel, and picking a label stores its
 * id, shows its name, toggles the panel and reloads.
 */
package com.valbeto.ttclub.shopping;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.shop.ShoppingLabelBean;
import com.valbeto.ttclub.bean.shop.ShoppingTopicListBean;
import com.valbeto.ttclub.bean.shop.json2bean.JTBShoppingCategoryGoods;
import com.valbeto.ttclub.framework.ActionListener;
import com.valbeto.ttclub.framework.BasePage;
import com.valbeto.ttclub.network.ErrorCodeHandler;
import com.valbeto.ttclub.network.HttpClient;
import com.valbeto.ttclub.network.HttpMethod;
import com.valbeto.ttclub.network.NetworkManager;
import com.valbeto.ttclub.shopping.adapter.ShoppingLabelAdapter;
import com.valbeto.ttclub.shopping.adapter.ShoppingTopicAdapter;
import com.valbeto.ttclub.shopping.helper.ExpandablePanel;
import com.valbeto.ttclub.shopping.model.CategoryItem;
import com.valbeto.ttclub.shopping.widget.ShoppingCategoryTopView;
import com.valbeto.ttclub.widget.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A category's goods. The bar under the title opens a drop-down of the category's labels; picking
 * one lists that label's goods.
 */
public class ShoppingCategoryPage extends BasePage implements View.OnClickListener,
		ShoppingLabelAdapter.OnLabelClickListener, ExpandablePanel.CloseListener, LoadingLayout.OnBtnClickListener {

	private final CategoryItem category;
	/**
	 * "0" is sent until a label is picked.
	 */
	private String labelId = "0";
	/**
	 * Filled only once and never cleared, so the labels bound to the drop-down stay the same
	 * across reloads.
	 */
	private final List<ShoppingLabelBean> labels = new ArrayList<>();
	/**
	 * The adapter holds this same list, so it is cleared and refilled in place rather than
	 * replaced.
	 */
	private final List<ShoppingTopicListBean> goods = new ArrayList<>();
	private final RecyclerView listView;
	private final TextView filterView;
	private final ShoppingCategoryTopView labelView;
	private final ExpandablePanel panel;
	/**
	 * Package-visible so the callback can show the error view.
	 */
	final LoadingLayout loadingLayout;

	public ShoppingCategoryPage(Context context, ActionListener listener, CategoryItem category) {
		super(context, listener);
		this.category = category;
		setTitle(category.name);
		View view = View.inflate(context, R.layout.shop_category, null);
		getBaseLayer().addView(view, getContentLPForBaseLayer());
		loadingLayout = (LoadingLayout) view.findViewById(R.id.shop_category_loading);
		// The retry button calls OnClick, which reloads with the current label.
		loadingLayout.setBtnOnClickListener(this);
		filterView = (TextView) view.findViewById(R.id.shop_category_filter);
		// Only the filter bar uses this page as its click listener, so onClick below always means
		// the filter bar.
		filterView.setOnClickListener(this);
		labelView = (ShoppingCategoryTopView) view.findViewById(R.id.shop_category_labels);
		// The bar is space_52 high, so the mask starts right below it.
		panel = new ExpandablePanel((LinearLayout) view.findViewById(R.id.shop_category_panel),
				(FrameLayout) view.findViewById(R.id.shop_category_mask), 0);
		listView = (RecyclerView) view.findViewById(R.id.shop_category_list);
		listView.setLayoutManager(new LinearLayoutManager(context));
		ShoppingTopicAdapter adapter = new ShoppingTopicAdapter(listView, goods);
		adapter.setLayoutType(0);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onWindowStateChange(int state) {
		super.onWindowStateChange(state);
		// Every entry into state 1 triggers a fresh load.
		if (state == 1) {
			OnClick();
		}
	}

	/**
	 * Loads the goods of the chosen label (first "0", all of them).
	 */
	@Override
	public void OnClick() {
		// The loading view stays until onGoodsLoaded hides it or the callback swaps in the error
		// view.
		loadingLayout.setDefaultLoading();
		HttpClient client = NetworkManager.createDefaultClient();
		client.setHeader("a", "categoryGoodsList");
		client.setHeader("categoryId", category.id);
		client.setHeader("labelId", labelId);
		// Only the first page is ever requested here.
		client.setHeader("page", "1");
		client.requestAs("http://api.mall.example/mall.php", HttpMethod.POST, JTBShoppingCategoryGoods.class,
				new CategoryGoodsCallback(this));
	}

	void onGoodsLoaded(JTBShoppingCategoryGoods.Data data) {
		loadingLayout.hide();
		// Labels are bound while the list is still empty; a first answer with null labels lets a
		// later answer fill them.
		if (labels.isEmpty() && data.getLabels() != null) {
			labels.addAll(data.getLabels());
			labelView.bindLabels(labels, this);
		}
		// Old goods are dropped even when the new answer has none, so an empty label shows an
		// empty list.
		goods.clear();
		if (data.getGoods() != null) {
			goods.addAll(data.getGoods());
		}
		// The adapter is told after the list changes, because it reads the shared list.
		listView.getAdapter().notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		panel.toggle(this);
	}

	@Override
	public void onLabelClick(ShoppingLabelBean label) {
		labelId = label.getId();
		filterView.setText(label.getName());
		// Toggling here closes or opens the drop-down from whatever state the filter tap left it
		// in, before the reload.
		panel.toggle(this);
		OnClick();
	}

	@Override
	public void onClosed() {
	}

	/**
	 * A static class holding the page explicitly, instead of an inner class.
	 */
	static class CategoryGoodsCallback extends ErrorCodeHandler {
		final ShoppingCategoryPage page;

		CategoryGoodsCallback(ShoppingCategoryPage page) {
			this.page = page;
		}

		@Override
		public <T> void onSuccess(T response, String raw) {
			// The cast relies on requestAs delivering the class that was requested.
			page.onGoodsLoaded(((JTBShoppingCategoryGoods) response).getData());
		}

		@Override
		public void onError(String msg, int code) {
			// The base handler runs first, then the page shows the network error with its retry
			// button.
			super.onError(msg, code);
			page.loadingLayout.setDefaultNetworkError(true);
		}
	}
}
