/*
 * Shows the user's blacklist as a paged ListView. The constructor builds the view, subscribes to
 * BLACKLIST_CHANGED and calls refresh. Refresh starts a fresh ChatLauncher with this page as its
 * callback, and pages then arrive in onBlacklistLoaded. Further pages are requested through
 * BlacklistLoadMoreHandler when the container auto-loads. A BLACKLIST_CHANGED event reloads from
 * scratch, and the subscription is dropped when the window state becomes 3. Offline, refresh shows
 * the loading layout as a retry screen, whose button leads back to refresh through
 * RetryClickListener.
 */
package com.valbeto.ttclub.account.profile;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.account.profile.adapter.BlacklistAdapter;
import com.valbeto.ttclub.account.session.ChatLauncher;
import com.valbeto.ttclub.bean.account.BlacklistBean;
import com.valbeto.ttclub.framework.ActionListener;
import com.valbeto.ttclub.framework.BasePage;
import com.valbeto.ttclub.framework.Constants;
import com.valbeto.ttclub.framework.Event;
import com.valbeto.ttclub.framework.EventBus;
import com.valbeto.ttclub.loadmore.LoadMoreListViewContainer;
import com.valbeto.ttclub.util.NetworkUtils;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.widget.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 黑名单列表
 * 
 */
public class BlacklistPage extends BasePage implements ChatLauncher.BlacklistCallback {

	/**
	 * 黑名单ListView
	 */
	private ListView listView;
	/**
	 * 黑名单适配器
	 */
	private BlacklistAdapter adapter;
	/**
	 * 黑名单列表的容器
	 */
	private LoadMoreListViewContainer loadMoreContainer;

	/**
	 * Accumulates every loaded page. Refresh clears it in place rather than replacing it, and the
	 * adapter is built over this list.
	 */
	private List<BlacklistBean.BlacklistObj.Blacklists> blacklists = new ArrayList<BlacklistBean.BlacklistObj.Blacklists>();

	/**
	 * Package-visible so RetryClickListener can reset its content before retrying.
	 */
	LoadingLayout loadingLayout;

	/**
	 * Replaced on each online refresh; BlacklistLoadMoreHandler reads it each time it loads more.
	 */
	ChatLauncher blacklistLoader;

	public BlacklistPage(Context context, ActionListener actionListener) {
		super(context, actionListener);
		setTitle(R.string.account_personal_blacklist_title);
		View contentView = View.inflate(getContext(), R.layout.account_personal_blacklist_layout, null);
		getBaseLayer().addView(contentView, getContentLPForBaseLayer());
		EventBus.getInstance().subscribe(this, Constants.EventType.BLACKLIST_CHANGED);
		// Must run before initLoadingLayout and refresh, which both use the views it looks up.
		bindViews(contentView);
		initLoadingLayout();
		refresh();
	}

	@Override
	public void notify(Event event) {
		super.notify(event);
		if (event.what == Constants.EventType.BLACKLIST_CHANGED) {
			refresh();
		}
	}

	@Override
	protected void onWindowStateChange(int nextState) {
		super.onWindowStateChange(nextState);
		// 3: 页面销毁
		if (3 == nextState) {
			EventBus.getInstance().unsubscribe(this, Constants.EventType.BLACKLIST_CHANGED);
		}
	}

	/**
	 * 绑定控件
	 * 
	 * @param view
	 */
	private void bindViews(View view) {
		listView = (ListView) view.findViewById(R.id.account_blacklist_list_view);
		loadMoreContainer = (LoadMoreListViewContainer) view.findViewById(R.id.account_blacklist_list_view_container);
		loadingLayout = (LoadingLayout) view.findViewById(R.id.account_loading_layout);
	}

	private void initLoadingLayout() {
		loadingLayout.setBgContent(R.drawable.no_network, ResourceUtils.getString2(R.string.homepage_network_error_retry), true);
		loadingLayout.setBtnOnClickListener(new RetryClickListener(this));
	}

	/**
	 * Each online call replaces the loader and the adapter, and loads the list again from its first
	 * page. Offline, the retry layout is shown instead.
	 */
	public final void refresh() {
		// Offline nothing is cleared, so rows from an earlier load stay in the list and are only
		// hidden along with the container.
		if (NetworkUtils.isConnected2()) {
			loadingLayout.setVisibility(View.GONE);
			loadMoreContainer.setVisibility(View.VISIBLE);
			blacklists.clear();
			blacklistLoader = new ChatLauncher(getContext());
			blacklistLoader.setCallback(this);
			blacklistLoader.load();
			loadMoreContainer.useDefaultFooter();
			loadMoreContainer.setAutoLoadMore(true);
			loadMoreContainer.setLoadMoreHandler(new BlacklistLoadMoreHandler(this));
			adapter = new BlacklistAdapter(getContext(), blacklists);
			listView.setAdapter(adapter);
		} else {
			loadingLayout.setBgContent(R.drawable.no_network, ResourceUtils.getString2(R.string.homepage_network_error_retry), true);
			loadingLayout.setVisibility(View.VISIBLE);
			loadMoreContainer.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBlacklistLoaded(List<BlacklistBean.BlacklistObj.Blacklists> blacklists, boolean hasMore) {
		// New entries are appended to the end of the list, after those already shown.
		this.blacklists.addAll(blacklists);
		if (loadingLayout.isShown()) {
			loadingLayout.setVisibility(View.GONE);
		}
		// Both branches pass false first; only the second argument follows hasMore.
		if (hasMore) {
			loadMoreContainer.loadMoreFinish(false, true);
		} else {
			loadMoreContainer.loadMoreFinish(false, false);
		}
		adapter.notifyDataSetChanged();
	}
}
