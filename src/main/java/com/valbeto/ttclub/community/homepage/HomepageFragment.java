/*
 * Builds and drives the community homepage tab: it inflates a pull-to-refresh list with a loading
 * and error overlay, starts the full load during construction, and switches between the overlay
 * and the list depending on the result. Full loads (startup, pull and retry) go through loadData
 * and FirstDataCallback and replace items. The hot-circles reload from loadMore goes through
 * RefreshDataCallback and is spliced into the existing items by mergeTopItems. Small listener
 * classes hold this fragment as owner and call back into its package-private members.
 */
package com.valbeto.ttclub.community.homepage;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.community.CommunityListItemInfo;
import com.valbeto.ttclub.framework.ViewController;
import com.valbeto.ttclub.stat.Analytics;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.TaskScheduler;
import com.valbeto.ttclub.util.ToastUtils;
import com.valbeto.ttclub.widget.ImageCycleView;
import com.valbeto.ttclub.widget.LoadingLayout;
import com.valbeto.ttclub.widget.TTRefreshHeader;
import com.valbeto.ttclub.widget.TabPager;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class HomepageFragment implements ViewController {

    /**
     * Package-private so NotifyDataTask can notify it after the delayed merge.
     */
    HomepageAdapter listAdapter;
    private HomepageLoader dataLoader;
    private HomepageScrollLayout container;
    private Context context;

    /**
     * One list instance for the fragment's whole life: it is cleared and refilled in place, never
     * replaced, because the adapter was built on this same object.
     */
    private List<CommunityListItemInfo> items = new ArrayList<CommunityListItemInfo>();

    private LoadingLayout loadingLayout;
    private PtrClassicFrameLayout refreshLayout;
    /**
     * Read by RefreshHandler for the pull check and by DelayedRefreshTask to end loading.
     */
    CommunityHomepageListView listView;

    /**
     * Optional; DelayedRefreshTask calls it only when it is non-null.
     */
    HomepageRefreshListener refreshListener;

    private String tabKey;

    public HomepageFragment(Context context, String tagKey) {
        this.context = context;
        this.tabKey = tagKey;
        // container must exist before init, because inflateView adds the inflated layout to it.
        container = new HomepageScrollLayout(context);
        init();
    }

    @Override
    public String getLabel() {
        return tabKey;
    }

    @Override
    public void refresh() {
        //do nothing
    }

    @Override
    public View getContentView() {
        return container;
    }

    /**
     * Style 1 stops the banner cycle; style 0 restarts it and records a page start. Any other
     * value changes nothing.
     */
    @Override
    public void setStyle(int style) {
        if (style == 1) {
            this.setCarouselActive(false);
        } else if (style == 0) {
            this.setCarouselActive(true);
            Analytics.onPageStart("community_discovery_view");
        }
    }

    private void init() {
        // Order matters: views must be bound before initDataLoader, whose showLoadingState touches
        // refreshLayout and loadingLayout and starts the first load.
        inflateView(context);
        initDataLoader(context);
    }

    class HomepageScrollLayout extends LinearLayout implements TabPager.IScrollable {

        public HomepageScrollLayout(Context context) {
            super(context);
        }

        /**
         * Reports the carousel's touch state to TabPager for both swipe directions; it is true
         * while a finger is down on the banner.
         */
        @Override
        public boolean canScroll(boolean isSwipeRight) {
            return isCarouselTouched();
        }
    }

    public void setCarouselActive(boolean isActive) {
        if (listAdapter != null) {
            if (isActive) {
                listAdapter.startBannerCycle();
            } else {
                listAdapter.stopBannerCycle();
            }
        }
    }

    private void inflateView(Context context) {
        View rootView = View.inflate(context, R.layout.community_home_page_fragment, null);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        container.addView(rootView, lp);
        bindViews(rootView);
        Analytics.onPageStart("community_discovery_view");
    }

    private void bindViews(View rootView) {
        refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.refresh_list);
        listView = (CommunityHomepageListView) rootView.findViewById(R.id.home_list);
        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.loading_layout);

        // The retry button and the list's release-to-load gesture both route back into this
        // fragment through listeners that hold it as owner.
        loadingLayout.setBtnOnClickListener(new RetryClickListener(this));
        listView.setInterface(new PullRefreshListener(this));

        final TTRefreshHeader header = new TTRefreshHeader(context);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT, PtrFrameLayout.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, ResourceUtils.getDimensionPixel(R.dimen.space_15), 0, ResourceUtils.getDimensionPixel(R.dimen.space_10));
        refreshLayout.setVisibility(View.VISIBLE);
        // Minimum loading display of 1000 and header close duration of 800, both in milliseconds.
        refreshLayout.setLoadingMinTime(1000);
        refreshLayout.setDurationToCloseHeader(800);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        refreshLayout.setPullToRefresh(false);
        refreshLayout.isKeepHeaderWhenRefresh();
        refreshLayout.setPtrHandler(new RefreshHandler(this));

        // The adapter is built on the items list itself; the fragment edits that list in place and
        // then calls notifyDataSetChanged.
        listAdapter = new HomepageAdapter(context, items);
        listView.setAdapter(listAdapter);
        listAdapter.setSwitchListener(new HeaderImageClickListener(this));
    }

    private void initDataLoader(Context context) {
        dataLoader = new HomepageLoader(context);
        // The loader is assigned before showLoadingState, which calls loadData at once.
        showLoadingState();
    }

    /**
     * Hides the list, shows the animated loading message and starts the full load; it runs once,
     * during construction.
     */
    private void showLoadingState() {
        refreshLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.setBgContent(R.anim.loading, ResourceUtils.getString2(R.string.homepage_loading), false);
        loadData();
    }

    /**
     * Full load shared by startup, pull-to-refresh and the retry button; its result replaces items
     * through FirstDataCallback.
     */
    final void loadData() {
        dataLoader.load(new FirstDataCallback(this));
    }

    /**
     * Triggered from the adapter's switch callback; the result is merged into items, not swapped
     * in, through RefreshDataCallback.
     */
    final void loadMore() {
        dataLoader.loadHotCircles(new RefreshDataCallback(this));
    }

    /**
     * Error path for the loadMore reload. Unlike onDataLoadError it never shows the overlay; it
     * stops the refresh animation and shows a toast. Code 3 is ignored, -1000 gets the network
     * message, and any other code gets the data message.
     */
    void onLoadError(int error) {
        if (error == 3) return;
        if (listAdapter != null) {
            listAdapter.clearRefreshAnimation();
        }
        if (error == -1000) {
            ToastUtils.showToast(context, ResourceUtils.getString2(R.string.homepage_network_error), Toast.LENGTH_SHORT);
        } else {
            ToastUtils.showToast(context, ResourceUtils.getString2(R.string.homepage_data_error), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Error path for the full load. With an empty list the whole page becomes an error overlay
     * whose button retries through RetryClickListener; with data already shown, the list stays and
     * only a toast appears. Example: code -1000 on first launch shows the network-retry overlay,
     * but the same code after a successful load only shows a toast. Code 3 does nothing.
     */
    final void onDataLoadError(int error) {
        if (error == 3) return;
        if (error == -1000) {
            if (items.isEmpty()) {
                refreshLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                loadingLayout.setBgContent(R.drawable.no_network, ResourceUtils.getString2(R.string.homepage_network_error_retry), true);
            } else {
                ToastUtils.showToast(context, ResourceUtils.getString2(R.string.homepage_network_error), Toast.LENGTH_SHORT);
            }
        } else {
            if (items.isEmpty()) {
                showDataError();
            } else {
                ToastUtils.showToast(context, ResourceUtils.getString2(R.string.homepage_data_error), Toast.LENGTH_SHORT);
            }
        }
    }

    private void showDataError() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.setBgContent(R.drawable.data_error, ResourceUtils.getString2(R.string.homepage_data_error), true);
        refreshLayout.setVisibility(View.GONE);
    }

    /**
     * Replaces items with data, which must be non-null for addAll. An empty result shows the
     * no-data overlay instead of the list.
     */
    void setListData(ArrayList<CommunityListItemInfo> data) {
        items.clear();
        items.addAll(data);
        if (items.isEmpty()) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadingLayout.setBgContent(R.drawable.no_data_bg, ResourceUtils.getString2(R.string.homepage_data_empty), true);
            refreshLayout.setVisibility(View.GONE);
        } else {
            loadingLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shared end of the reload animation, reached directly on an empty merge or later from
     * NotifyDataTask.
     */
    final void finishRefresh() {
        if (listAdapter != null) {
            listAdapter.clearRefreshAnimation();
        }
    }

    /**
     * Rebuilds items around the reloaded data, keeping one item each of types 0, 5, 1, 6 and 4 in
     * a fixed order. Example: items [t0, t1, t4, t5, t6] and data [A, B] become [t0, t5, t1, A, B,
     * t6, t4]. Items of any other type are dropped, and among duplicates of a type the last one
     * wins.
     */
    void mergeTopItems(ArrayList<CommunityListItemInfo> data) {
        // Nothing to merge into or with: skip the rebuild but still end the refresh animation.
        if (items.size() == 0 || data.size() == 0) {
            finishRefresh();
            return;
        }
        // Blank placeholders stand in for any type absent from items, so the rebuilt list always
        // has these five slots.
        CommunityListItemInfo bannerItem = new CommunityListItemInfo();
        CommunityListItemInfo recommendCircles = new CommunityListItemInfo(); //推荐圈子列表
        CommunityListItemInfo bestCircles = new CommunityListItemInfo();
        CommunityListItemInfo recommendPost = new CommunityListItemInfo();
        CommunityListItemInfo productPost = new CommunityListItemInfo();
        for (CommunityListItemInfo item : items) {
            if (item.getItemType() == 0) {
                bannerItem = item;
            } else if (item.getItemType() == 5) {
                recommendPost = item;
            } else if (item.getItemType() == 4) {
                bestCircles = item;
            } else if (item.getItemType() == 1) {
                recommendCircles = item;
            } else if (item.getItemType() == 6) {
                productPost = item;
            }
        }
        // Clearing here keeps the five chosen items, since the local variables above already hold
        // them.
        items.clear();
        items.add(bannerItem);
        items.add(recommendPost);
        items.add(recommendCircles);
        if (data.size() > 0) {
            for (CommunityListItemInfo temp : data) {
                items.add(temp);
            }
        }
        items.add(productPost);
        items.add(bestCircles);
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }

        // NotifyDataTask runs after 1000 ms and also ends the refresh animation.
        TaskScheduler.postDelayed(2, new NotifyDataTask(this), 1000);
    }

    /**
     * Returns false when the adapter or its cycle view is absent.
     */
    public boolean isCarouselTouched() {
        if (listAdapter != null) {
            ImageCycleView imageCycleView = listAdapter.getCycleView();
            if (imageCycleView != null) {
                return imageCycleView.isIsTouchDown();
            }
        }
        return false;
    }

    public void setRefreshListener(HomepageRefreshListener listener) {
        this.refreshListener = listener;
    }

    public interface HomepageRefreshListener {
        void onRefresh();
    }

}
