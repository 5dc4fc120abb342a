/*
 * Home screen view that combines a banner and entrance header, a pull-to-refresh feed list with
 * automatic load-more at the bottom, and a loading or retry panel. On construction it first fills
 * the banners and feed from the local cache, then requests fresh homepage data and the latest
 * feed. The small helper classes in this package call back into its package-visible fields and
 * methods, so the loader, list view and loading layout are shared state. Network homepage JSON is
 * written back to the cache. The flags cacheLoaded and hasFeed record what the cache supplied, so
 * that later failures keep the cached content on screen instead of blanking it.
 */
package com.valbeto.ttclub.homepage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.Banner;
import com.valbeto.ttclub.bean.homepage.FeedInfo;
import com.valbeto.ttclub.bean.homepage.HomepageInfo;
import com.valbeto.ttclub.bean.homepage.JTBFeedDataInfo;
import com.valbeto.ttclub.homepage.feed.FeedLoader;
import com.valbeto.ttclub.loadmore.LoadMoreListViewContainer;
import com.valbeto.ttclub.network.HttpClient;
import com.valbeto.ttclub.network.HttpMethod;
import com.valbeto.ttclub.network.NetworkManager;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.StringUtils;
import com.valbeto.ttclub.util.ToastUtils;
import com.valbeto.ttclub.widget.LoadingLayout;
import com.valbeto.ttclub.widget.TTRefreshHeader;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页的页面
 */
public class HomepageLayout extends FrameLayout {

    private PtrClassicFrameLayout pullRefresh;
    private LoadMoreListViewContainer loadMoreContainer;
    ListView listView;
    LoadingLayout loadingLayout;
    private HomepageTopLayout topLayout;

    private FeedListAdapter feedAdapter;

    /**
     * Package-visible so the refresh, retry and callback helpers can query its loading and empty
     * state.
     */
    FeedLoader dataLoader;
    /**
     * Becomes true only after cached homepage JSON parses successfully, and it is never reset, so
     * network failures after that leave the cached banners in place.
     */
    private boolean cacheLoaded = false;

    /**
     * True once cached feeds are shown; errors then produce a toast and a footer error instead of
     * the full-screen retry panel.
     */
    boolean hasFeed = false;

    /**
     * Order matters: the views must be bound before the cache is read because cached data goes
     * into topLayout and feedAdapter, and dataLoader must exist before loadFeed is called.
     */
    public HomepageLayout(Context context) {
        super(context);

        View rootView = inflate(context, R.layout.homepage_main, null);
        addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        bindViews(rootView);
        loadCachedData();
        dataLoader = new FeedLoader(getContext());
        requestHomepage();
        loadFeed(false);
    }

    private void bindViews(View rootView) {
        pullRefresh = (PtrClassicFrameLayout) rootView.findViewById(R.id.homepage_prt);
        loadMoreContainer = (LoadMoreListViewContainer) rootView.findViewById(R.id.homepage_load_more);
        topLayout = (HomepageTopLayout) rootView.findViewById(R.id.homepage_toplayout);
        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.homepage_loading);
        // Hidden at start; it appears only when there is nothing to show or a refresh starts with
        // an empty list.
        loadingLayout.setVisibility(View.GONE);
        loadingLayout.setBgContent(R.anim.loading, ResourceUtils.getString2(R.string.homepage_loading), false);
        loadingLayout.setBtnOnClickListener(new LoadingRetryListener(this));

        TTRefreshHeader refreshHeader = new TTRefreshHeader(getContext());
        PtrFrameLayout.LayoutParams params = new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        refreshHeader.setLayoutParams(params);
        refreshHeader.setPadding(0, ResourceUtils.getDimensionPixel(R.dimen.space_15), 0, ResourceUtils.getDimensionPixel(R.dimen.space_10));

        pullRefresh.setVisibility(View.VISIBLE);
        // The refresh header stays open for at least 1000 ms, then closes over 800 ms.
        pullRefresh.setLoadingMinTime(1000);
        pullRefresh.setDurationToCloseHeader(800);
        pullRefresh.setHeaderView(refreshHeader);
        pullRefresh.addPtrUIHandler(refreshHeader);
        pullRefresh.setPullToRefresh(false);
        pullRefresh.isKeepHeaderWhenRefresh();
        pullRefresh.setPtrHandler(new RefreshHandler(this));

        loadMoreContainer.useDefaultFooter();
        //最底部自动load more
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandlerImpl(this));

        listView = (ListView) rootView.findViewById(R.id.homepage_listview);
        feedAdapter = new FeedListAdapter(getContext());
        listView.setAdapter(feedAdapter);
        listView.setOnItemClickListener(feedAdapter);
        // The adapter serves as the item click listener and, through the container, as the scroll
        // listener.
        loadMoreContainer.setOnScrollListener(feedAdapter);
    }


    /**
     * 读取本地缓存内容，包括主页布局内容和feed流动态信息
     */
    private void loadCachedData() {
        // reading homepage and parse it
        HomepageCache.CachedHomepage homepage = HomepageCache.loadHomepage(getContext());
        if (homepage != null && StringUtils.isNotEmpty(homepage.json)) {
            // Passing true means this JSON is not saved again and cacheLoaded is set on success.
            parseHomepage(homepage.json, true);
        }

        // reading and parse cached feeds
        HomepageCache.CachedHomepage feeds = HomepageCache.loadFeeds(getContext());
        if (feeds != null && StringUtils.isNotEmpty(feeds.json)) {
            try {
                Gson gson = new Gson();
                JTBFeedDataInfo feedInfo = gson.fromJson(feeds.json, JTBFeedDataInfo.class);
                if (feedInfo != null && feedInfo.getData() != null) {
                    final List<FeedInfo> feedList = feedInfo.getData().getFeed();
                    if (feedList != null && !feedList.isEmpty()) {
                        // The list is copied into an ArrayList because updateFeeds takes that
                        // type.
                        ArrayList<FeedInfo> cachedFeeds = new ArrayList<FeedInfo>(feedList.size());
                        cachedFeeds.addAll(feedList);
                        // Inside the non-empty check, this always sets hasFeed to true.
                        hasFeed = !cachedFeeds.isEmpty();
                        feedAdapter.updateFeeds(cachedFeeds, null);
                        // Marks the result as not empty with more to load, so the footer stays
                        // ready for load-more.
                        loadMoreContainer.loadMoreFinish(false, true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests the homepage data (banners and QA circle id) from the server.
     */
    final void requestHomepage() {
        HttpClient httpClient = NetworkManager.createDefaultClient();
        httpClient.setHeader("a", "homePage");
        httpClient.request("http://api.homepage-host.example/home.php", HttpMethod.POST, new HomepageRequestCallback(this));
    }

    /**
     * Clears the banners only when no cached homepage was shown, so a failed request does not wipe
     * valid cached banners.
     */
    final void loadEmptyBanners() {
        if (!cacheLoaded) {
            setupBanners((List<Banner>)null);
        }
    }

    /**
     * Empty JSON, a parse exception or a missing data node all fall back to loadEmptyBanners.
     * Valid network JSON is saved to the cache, while valid cached JSON sets cacheLoaded instead.
     */
    final void parseHomepage(String json, boolean isCacheData) {
        if (StringUtils.isEmpty(json)) {
            loadEmptyBanners();
        } else {
            Gson gson = new Gson();
            HomepageInfo homepageInfo = null;
            try {
                homepageInfo = gson.fromJson(json, HomepageInfo.class);
            } catch (Exception e) {
                loadEmptyBanners();
                e.printStackTrace();
                return;
            }
            if (homepageInfo != null && homepageInfo.getData() != null) {
                setupBanners(homepageInfo.getData().getBanners());
                topLayout.setQACircleId(homepageInfo.getData().getCircleId());
                if (!isCacheData)
                    HomepageCache.saveHomepage(getContext(), json);
                else
                    cacheLoaded = true;
            } else {
                loadEmptyBanners();
            }
        }
    }

    /**
     * A null list becomes an empty one, so topLayout always receives a non-null list.
     */
    private void setupBanners(List<Banner> banners) {
        ArrayList<Banner> cachedBanners = new ArrayList<Banner>();
        if (banners != null) cachedBanners.addAll(banners);
        topLayout.setupBanner(cachedBanners);
    }

    //=================================================
    // 动态数据（Feed数据流）相关内容
    //=================================================
    /**
     * Starts loading feed data.
     * @param isLoadMore set to true will load more feed instead of latest feed.
     */
    void loadFeed(boolean isLoadMore) {
        // A new callback is created on each call, and its result goes to showFeeds or
        // handleLoadResult.
        dataLoader.loadFeed(isLoadMore, new HomepageDataCallback(this));
    }

    // result 3 needs no handling; 1 is reported as a data error, the rest as network errors
    void handleLoadResult(int result) {
        // The header is closed first, so a pull-to-refresh never stays open, whatever the result.
        pullRefresh.refreshComplete();
        if (result == 3) return;
        // With no loaded feed and no cached feed, the full-screen retry panel replaces the list;
        // otherwise the content stays and only a toast and the footer error are shown.
        if (dataLoader.isFeedEmpty()) {
            if (!hasFeed) {
                loadingLayout.setVisibility(View.VISIBLE);
                loadingLayout.setBgContent(R.drawable.no_network, ResourceUtils.getString2(R.string.homepage_network_error_retry), true);
                listView.setVisibility(View.GONE);
            } else {
                loadingLayout.setVisibility(View.GONE);
                loadMoreContainer.loadMoreError(0, ResourceUtils.getString2(R.string.homepage_network_error_retry));

                if (result == 1) {
                    showDataError();
                } else {
                    showNetworkError();
                }
            }
        } else {
            loadingLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);

            if (result == 1) {
                showDataError();
            } else {
                showNetworkError();
            }

            loadMoreContainer.loadMoreError(0, ResourceUtils.getString2(R.string.homepage_network_error_retry));
        }
    }

    /**
     * Called on success: it closes the header, lets the footer continue only while the loader
     * reports more, and passes the newer feeds along with the full list.
     */
    void showFeeds(ArrayList<FeedInfo> feeds) {
        pullRefresh.refreshComplete();
        loadMoreContainer.loadMoreFinish(false, dataLoader.hasMore());
        loadingLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);

        feedAdapter.updateFeeds(feeds, dataLoader.getNewerFeeds());
    }

    private void showDataError() {
        ToastUtils.showToast(getContext(), R.string.homepage_data_error);
    }

    private void showNetworkError() {
        ToastUtils.showToast(getContext(), R.string.homepage_network_error);
    }

    public void setMainViewCallback(MainViewCallback callback) {
        topLayout.setTopLayoutCallback(callback);
        feedAdapter.setOnFeedClickListener(callback);
    }

    /**
     * 快速回到顶部并刷新
     */
    public void scrollToTopAndRefresh() {
        // The scroll is skipped when the adapter is empty; either way the latest feed is
        // requested.
        if (feedAdapter.getCount() > 0) {   // it should scroll list view to top first.
            listView.smoothScrollToPosition(0);
        }
        loadFeed(false);
    }

    public void pauseBanner() {
        topLayout.pauseBanner();
    }

    public void resumeBanner() {
        topLayout.resumeBanner();
    }

    public boolean isBannerShowing() {
        return topLayout.isBannerShowing();
    }

    /**
     * Callbacks which will be invoked upon clicking banners or items inside tabs.
     */
    public interface MainViewCallback extends HomepageTopLayout.TopLayoutCallback, FeedListAdapter.OnFeedClickListener {
    }
}
