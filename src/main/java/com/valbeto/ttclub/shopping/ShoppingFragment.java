/*
 * The shopping tab of the root window. Every request is a POST to one mall endpoint, named by an
 * "a" header. onCategoryLoaded clears the rows and adds the category row. onMainLoaded then
 * appends the topic, flash-sale and per-goods rows and hides the loading view, so calling it
 * without a prior category load would repeat rows. The cart count is fetched on refresh, on a
 * return to state 2, and on cart or sign-in events, and it drives the red tip on the cart icon.
 */
package com.valbeto.ttclub.shopping;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.ContentView;
import com.valbeto.ttclub.bean.shop.json2bean.JTBShoppingCart;
import com.valbeto.ttclub.bean.shop.json2bean.JTBShoppingCategory;
import com.valbeto.ttclub.bean.shop.json2bean.JTBShoppingMain;
import com.valbeto.ttclub.framework.ActionListener;
import com.valbeto.ttclub.framework.BasePage;
import com.valbeto.ttclub.framework.Constants.ActionCodes;
import com.valbeto.ttclub.framework.Constants.EventType;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.framework.Event;
import com.valbeto.ttclub.framework.EventBus;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.framework.ui.TitleBar;
import com.valbeto.ttclub.framework.ui.TitleBarActionItem;
import com.valbeto.ttclub.network.HttpClient;
import com.valbeto.ttclub.network.HttpMethod;
import com.valbeto.ttclub.network.NetworkManager;
import com.valbeto.ttclub.shopping.adapter.ShoppingMainAdapter;
import com.valbeto.ttclub.shopping.model.PagedResult;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.widget.LoadingLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The root window's shopping tab: categories, then the topic, the flash sale and one row per goods
 * item, with the cart count on the title bar.
 */
public class ShoppingFragment extends BasePage implements ContentView {

	private static final String URL = "http://api.mall.example/mall.php";

	/**
	 * The constructor casts the context, so this page needs an Activity context or it throws
	 * ClassCastException.
	 */
	Activity activity;
	private LoadingLayout loadingLayout;
	private TitleBarActionItem cartItem;
	/**
	 * Shared with the adapter. Each entry's page index holds the row kind: 0 categories, 3 topics,
	 * 1 flash sale, 2 one goods item.
	 */
	private final List<PagedResult> sections = new ArrayList<>();
	private final ShoppingMainAdapter adapter;

	public ShoppingFragment(Context context, ActionListener listener) {
		super(context, listener);
		activity = (Activity) context;
		setTitle(R.string.shop_tab_title);
		cartItem = new TitleBarActionItem(context);
		cartItem.setDrawable(ResourceUtils.getDrawable2(R.drawable.shopping_cart));
		// This id is how onTitleBarActionItemClick recognises the cart tap.
		cartItem.setItemId(ActionCodes.CART);
		ArrayList<TitleBarActionItem> items = new ArrayList<>(1);
		items.add(cartItem);
		((TitleBar) getTitleBar()).setActionItems(items);

		View view = View.inflate(context, R.layout.shop_main, null);
		getBaseLayer().addView(view, getContentLPForBaseLayer());
		loadingLayout = (LoadingLayout) view.findViewById(R.id.shop_main_loading);
		loadingLayout.setBtnOnClickListener(new ShoppingRetryListener(this));
		adapter = new ShoppingMainAdapter(context, sections);
		((ListView) view.findViewById(R.id.shop_main_list)).setAdapter(adapter);
		// Adding to the cart anywhere updates the count.
		EventBus.getInstance().subscribe(this, EventType.SHOPPING_CAR_REFRESH);
		// So does signing in or out, as on the mine tab.
		EventBus.getInstance().subscribe(this, EventType.LOGIN_STATE_CHANGED);
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public void onContentRefresh() {
		// The category load is queued on this view's message queue, while the cart count request
		// starts at once.
		post(new ShoppingCategoryTask(this));
		requestCartCount();
	}

	@Override
	protected void onWindowStateChange(int state) {
		super.onWindowStateChange(state);
		// 2: back on top, e.g. after the cart or a product was closed.
		if (state == 2) {
			requestCartCount();
		}
	}

	@Override
	public void notify(Event event) {
		// The base page handles the event first.
		super.notify(event);
		if (event.what == EventType.SHOPPING_CAR_REFRESH || event.what == EventType.LOGIN_STATE_CHANGED) {
			requestCartCount();
		}
	}

	@Override
	public void onTitleBarActionItemClick(int itemId) {
		if (itemId == ActionCodes.CART) {
			// The cart opens through a message rather than directly from this page.
			MessageDispatcher.getInstance().sendMessage(MessageCodes.SHOW_CART);
		}
	}

	/**
	 * Loads the categories now with the loading view shown, and the cart count alongside.
	 */
	void reloadData() {
		getShoppingCategory();
		requestCartCount();
	}

	void getShoppingCategory() {
		// The loading view stays through the category load; onMainLoaded hides it and handleError
		// replaces it.
		loadingLayout.setDefaultLoading();
		request("categoryList", JTBShoppingCategory.class, new ShoppingCategoryCallback(this));
	}

	void getShoppingMain() {
		request("mallHome", JTBShoppingMain.class, new ShoppingMainCallback(this));
	}

	private void requestCartCount() {
		request("cartCount", JTBShoppingCart.class, new ShoppingCartCallback(this));
	}

	/**
	 * One client per call, so no header leaks from one action to another.
	 */
	private void request(String action, Class<?> type, com.valbeto.ttclub.network.ResultCallback callback) {
		HttpClient client = NetworkManager.createDefaultClient();
		client.setHeader("a", action);
		client.requestAs(URL, HttpMethod.POST, type, callback);
	}

	void onCategoryLoaded(JTBShoppingCategory category) {
		// The category row is always placed first, since the list is cleared just before it.
		sections.clear();
		sections.add(section(0, category.getData()));
		adapter.notifyDataSetChanged();
	}

	void onMainLoaded(JTBShoppingMain main) {
		loadingLayout.hide();
		JTBShoppingMain.Data data = main.getData();
		// A null or empty topic list adds no row.
		if (data.getTopics() != null && !data.getTopics().isEmpty()) {
			sections.add(section(3, data.getTopics()));
		}
		if (data.getPanic() != null) {
			// The flash sale is wrapped in a one-item list so every section holds a list.
			sections.add(section(1, Collections.singletonList(data.getPanic())));
		}
		if (data.getGoods() != null) {
			// Each goods item gets its own row; with 2 topics, a flash sale and 3 goods, the list
			// becomes [0, 3, 1, 2, 2, 2], six rows.
			for (Object goods : data.getGoods()) {
				sections.add(section(2, Collections.singletonList(goods)));
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * The page index field is reused to hold the row kind.
	 */
	private static PagedResult section(int kind, List<?> items) {
		PagedResult result = new PagedResult();
		result.setPageIndex(kind);
		result.setItems(items);
		return result;
	}

	void handleError(int code) {
		// The code is unused here; the rows are cleared so only the error view with retry remains.
		sections.clear();
		adapter.notifyDataSetChanged();
		loadingLayout.setDefaultNetworkError(true);
	}

	void setShopCartCount(int count) {
		// A count of 0 or less hides the tip and clears its text, while 5 shows "5".
		cartItem.setRedTipVisibility(count > 0);
		cartItem.setRedTipText(count > 0 ? String.valueOf(count) : "");
	}
}
