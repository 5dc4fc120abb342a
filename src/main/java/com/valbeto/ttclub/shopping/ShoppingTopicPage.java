/*
 * Shows a paged list of shopping topics for a name/value pair, with a header banner,
 * pull-to-refresh and a footer that loads further pages. Every load goes through loadTopics. A
 * refresh comes from window state 1, a pull-down or the loading layout's button, and it restarts
 * at page 1, while the footer listener advances the page. Results return through
 * ShoppingTopicListCallback, which edits topics, banners, the footer and the adapter fields
 * directly. The title-bar toggle switches view mode between 1 and 0.
 */
package com.valbeto.ttclub.shopping;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.a.a.c;
import com.a.a.e;
import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.Banner;
import com.valbeto.ttclub.bean.shop.ShoppingTopicListBean;
import com.valbeto.ttclub.framework.ActionListener;
import com.valbeto.ttclub.framework.BasePage;
import com.valbeto.ttclub.framework.Constants.ActionCodes;
import com.valbeto.ttclub.framework.ui.TitleBar;
import com.valbeto.ttclub.framework.ui.TitleBarActionItem;
import com.valbeto.ttclub.shopping.adapter.ShoppingTopicAdapter;
import com.valbeto.ttclub.shopping.helper.FooterUtils;
import com.valbeto.ttclub.shopping.model.NameValuePair;
import com.valbeto.ttclub.shopping.model.ShoppingTopicService;
import com.valbeto.ttclub.shopping.widget.ShoppingLoadingFooter;
import com.valbeto.ttclub.shopping.widget.ShoppingTopicBanner;
import com.valbeto.ttclub.stat.Analytics;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.ToastUtils;
import com.valbeto.ttclub.widget.LoadingLayout;
import com.valbeto.ttclub.widget.TTRefreshHeader;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class ShoppingTopicPage extends BasePage implements LoadingLayout.OnBtnClickListener, PtrHandler {
	/**
	 * 网络操作
	 */

	private ShoppingTopicService topicRepository;
	private Activity activity;
	private NameValuePair params;
	private TitleBarActionItem viewToggleItem;

	/**
	 * Starts at 1 to match the setViewMode(1) call in initViews. The toggle only alternates
	 * between 1 and 0.
	 */
	private int viewMode = 1;
	/**
	 * Both layout managers are created the first time their mode is chosen and then reused on each
	 * toggle.
	 */
	private com.a.a.b_2 gridLayoutManager;
	private LinearLayoutManager linearLayoutManager;

	/**
	 * View Controls
	 */
	LoadingLayout loadingLayout;
	PtrClassicFrameLayout refreshLayout;
	RecyclerView recyclerView;
	c wrapperAdapter;
	private ShoppingTopicAdapter topicAdapter;
	ShoppingTopicBanner banner;

	/**
	 * Passed to the adapter's constructor. ShoppingTopicListCallback clears it on refresh and
	 * appends each page's goods.
	 */
	List<ShoppingTopicListBean> topics = new ArrayList<>();
	/**
	 * Holds the one placeholder added in initViews. Only its image URL changes per response.
	 */
	ArrayList<Banner> banners = new ArrayList<>();

	/**
	 * Current page number. onLoadError keeps it from dropping below 1.
	 */
	private int page = 1;

	/**
	 * Created at field initialisation, so it already exists when initViews installs it and when
	 * setViewMode calls it.
	 */
	private com.a.a.a_2 scrollListener = new ShoppingFooterClickListener(this);

	public ShoppingTopicPage(Context context, ActionListener actionListener, NameValuePair pair) {
		super(context, actionListener);
		// The context must be an Activity, or this cast throws ClassCastException.
		activity = (Activity) context;
		params = pair;
		// initTitleBar must come first, because setViewMode, called at the end of initViews, sets
		// the drawable on viewToggleItem.
		initTitleBar();
		initViews();
		// The event records pair.value, while requests send pair.name.
		Analytics.onEvent("product_collection", "spec", pair.value);
	}

	private void initViews() {
		View view = View.inflate(activity, R.layout.shopping_topic, null);
		getBaseLayer().addView(view, getContentLPForBaseLayer());

		// find views
		/**
		 * Init widgets
		 */
		loadingLayout = (LoadingLayout) findViewById(R.id.shopping_topic_loading);
		loadingLayout.setDefaultLoading();
		loadingLayout.setBtnOnClickListener(this);
		refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.shopping_topic_list_ptr);

		TTRefreshHeader header = new TTRefreshHeader(getContext());
		header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
		header.setPadding(0, ResourceUtils.getDimensionPixel(R.dimen.space_15), 0, ResourceUtils.getDimensionPixel(R.dimen.space_10));
		refreshLayout.setVisibility(View.VISIBLE);
		refreshLayout.setLoadingMinTime(1000);
		refreshLayout.setDurationToCloseHeader(800);
		refreshLayout.setHeaderView(header);
		refreshLayout.addPtrUIHandler(header);
		refreshLayout.setPullToRefresh(false);
		refreshLayout.isKeepHeaderWhenRefresh();
		refreshLayout.setPtrHandler(this);

		recyclerView = (RecyclerView) findViewById(R.id.shopping_topic_list);
		topicAdapter = new ShoppingTopicAdapter(recyclerView, topics);

		// The topic adapter is wrapped, and the wrapper is what the RecyclerView sees. setViewMode
		// casts getAdapter() back to this type.
		wrapperAdapter = new c(topicAdapter);
		recyclerView.setAdapter(wrapperAdapter);

		recyclerView.setHasFixedSize(true);
		recyclerView.setItemAnimator(null);
		recyclerView.setOnScrollListener(scrollListener);

		banner = new ShoppingTopicBanner(activity);
		// Attaches the banner to the list before any data arrives. The callback later fills it or
		// hides it.
		e.a(recyclerView, banner);

		// single placeholder entry backing the header banner
		Banner ban = new Banner();
		banners.add(ban);

		// Runs last because it needs topicAdapter, recyclerView and the installed wrapper adapter.
		setViewMode(1);
	}

	private void initTitleBar() {
		ArrayList<TitleBarActionItem> items = new ArrayList<TitleBarActionItem>(1);
		viewToggleItem = new TitleBarActionItem(getContext());
		viewToggleItem.setDrawable(ResourceUtils.getDrawable2(R.drawable.shopping_btn_view));
		viewToggleItem.setItemId(ActionCodes.VIEW_TOGGLE);
		items.add(viewToggleItem);
		((TitleBar) getTitleBar()).setActionItems(items);
	}

	/**
	 * Stores the mode, tells the adapter and the scroll listener, then sets the matching layout
	 * manager and toggle icon. Values other than 1 and 0 change the adapter and listener but leave
	 * the layout manager as it was.
	 */
	private void setViewMode(int mode) {
		viewMode = mode;
		topicAdapter.setLayoutType(viewMode);
		scrollListener.a(viewMode);
		if (viewMode == 1) {
			if (gridLayoutManager == null) {
				gridLayoutManager = new com.a.a.b_2(2, 1);
				// The cast holds only because initViews sets wrapperAdapter before the first
				// setViewMode call.
				gridLayoutManager.a(new com.a.a.d((com.a.a.c)recyclerView.getAdapter(), gridLayoutManager.g()));
			}
			viewToggleItem.setDrawable(ResourceUtils.getDrawable2(R.drawable.shopping_btn_view));
			recyclerView.setLayoutManager(gridLayoutManager);
		} else if (viewMode == 0) {
			if (linearLayoutManager == null) {
				linearLayoutManager = new LinearLayoutManager(activity);
			}
			viewToggleItem.setDrawable(ResourceUtils.getDrawable2(R.drawable.shopping_btn_layout));
			recyclerView.setLayoutManager(linearLayoutManager);
		}
	}

	/**
	 * Normal only sets the footer state. Every other state goes through FooterUtils.updateFooter
	 * with the activity and the value 10.
	 */
	void updateFooter(ShoppingLoadingFooter.State state) {
		if (state == ShoppingLoadingFooter.State.Normal) {
			/**
			 * 默认加载可点击
			 */
			FooterUtils.setFooterState(recyclerView, state);
		} else {
			/**
			 * 初始, 没有更多数据, 加载错误可点击
			 */
			FooterUtils.updateFooter(activity, recyclerView, 10, state);
		}
	}

	/**
	 * A refresh restarts at page 1. A load-more advances page before the request, and onLoadError
	 * steps it back when the request fails.
	 */
	void loadTopics(boolean refresh) {
		if (!refresh) {
			page++;
		} else {
			page = 1;
		}
		// Fetched on every load and kept for requestTopics, which reads this field.
		topicRepository = ShoppingTopicService.getInstance();
		requestTopics(params.name, page, refresh);
	}

	/**
	 * Example: if f() gives 1 and 20 topics are held, a refresh calls b(1, 20), and otherwise
	 * d(21) is called. Callers rely on topics not yet being cleared or extended.
	 */
	void updateListItems(boolean refresh) {
		int startPosition = wrapperAdapter.f();
		int length = topics.size();
		if (refresh) {
			wrapperAdapter.b(startPosition, length);
		} else {
			wrapperAdapter.d(startPosition + length);
		}

	}

	@Override
	public void onTitleBarActionItemClick(int node) {
		if (node == ActionCodes.VIEW_TOGGLE) {
			// Any mode other than 1 switches to 1, so the toggle always ends on mode 0 or mode 1.
			if (viewMode == 1) {
				setViewMode(0);
			} else {
				setViewMode(1);
			}
		}
	}


	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		// Tests the RecyclerView instead of the content view passed in, so a pull starts a refresh
		// only when the list is at its top.
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		loadTopics(true);
	}

	@Override
	protected void onWindowStateChange(int state) {
		super.onWindowStateChange(state);
		// Each change to state 1 reloads from page 1.
		if (state == 1) {
			loadTopics(true);
		}
	}

	@Override
	public void OnClick() {
		// The loading layout's button restarts from page 1.
		loadTopics(true);
	}
	private void requestTopics(String name, int page, final boolean refresh) {
		// The callback keeps the refresh flag, so the response is applied as a refresh or as an
		// appended page.
		topicRepository.fetchTopics(name, page, new ShoppingTopicListCallback(this, refresh));
	}

	final void onLoadError(int code) {
		// Ends the pull-to-refresh animation even when the load failed.
		refreshLayout.refreshComplete();
		// A failed load-more must be requested again on the next attempt.
		if (page > 1) {
			// Example: a load-more moved page from 2 to 3 and failed, so page returns to 2 and the
			// next attempt requests 3 again.
			page--;
		}
		// With no items shown and code -1000, the loading layout shows its network-error view.
		// Otherwise a toast appears and the existing items stay visible.
		if (topics.isEmpty() && code == -1000) {
			loadingLayout.setDefaultNetworkError(true);
		} else {
			ToastUtils.showToast(activity, R.string.shopping_network_error_retry);
		}
	}
}
