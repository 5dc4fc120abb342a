/*
 * Builds the hot-posts tab as a plain view controller. Construction wraps an inflated layout in a
 * LinearLayout root, subscribes to praise-change and community-refresh events, creates a
 * PostListLoader and starts the first load. Every load goes through loadData, and its
 * HomepageCommunityCallback reports back to onDataLoaded or onLoadError, which switch between the
 * pull-to-refresh list and the LoadingLayout placeholder. The posts list is the same instance the
 * adapter shows, so each change to it is followed by notifyDataSetChanged. The retry, refresh,
 * load-more and item-click helpers get this instance and call the package-level loadData and
 * openPost.
 */
package com.valbeto.ttclub.community.homepage;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.community.CommunityListItemInfo;
import com.valbeto.ttclub.bean.community.CommunityPostBean;
import com.valbeto.ttclub.community.post.PostListLoader;
import com.valbeto.ttclub.framework.Constants;
import com.valbeto.ttclub.framework.Event;
import com.valbeto.ttclub.framework.EventBus;
import com.valbeto.ttclub.framework.EventListener;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.framework.ViewController;
import com.valbeto.ttclub.loadmore.LoadMoreListViewContainer;
import com.valbeto.ttclub.stat.Analytics;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.ToastUtils;
import com.valbeto.ttclub.widget.LoadingLayout;
import com.valbeto.ttclub.widget.TTRefreshHeader;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 热帖 fragment
 *
 */
public class HotPostFragment implements EventListener, ViewController {

    private String tabName;
    /**
     * Shared with HomepageListAdapter, which is built on this same list instance in bindViews, so
     * it is changed in place and never reassigned.
     */
    private List<CommunityListItemInfo> posts = new ArrayList<>();
    private HomepageListAdapter adapter;
    private PtrClassicFrameLayout refreshLayout;
    private LoadMoreListViewContainer loadMoreContainer;
    private LinearLayout rootView;
    private LoadingLayout loadingLayout;
    private Context context;
    private PostListLoader loader;
    ListView listView;
    /**
     * Set by openPost to the tapped item and not read anywhere else in this class.
     */
    private CommunityListItemInfo selectedPost;

    /**
     * The registration done here is paired only with the public unregisterEvents, which nothing in
     * this class calls.
     */
    public HotPostFragment(Context cxt, String tabName) {
        context = cxt;
        this.tabName = tabName;
        rootView = new LinearLayout(cxt);
        // Order matters: showLoading, reached from initLoader, uses refreshLayout and
        // loadingLayout, which exist only after inflateLayout has bound the views.
        init();

        Analytics.onPageStart("commnity_hot_view");
    }

    private void init() {
        inflateLayout(context);
        registerEvents();
        initLoader(context);
    }

    private void registerEvents() {
        EventBus.getInstance().subscribe(this, Constants.EventType.POST_PRAISE_CHANGED);
        EventBus.getInstance().subscribe(this, Constants.EventType.REFRESH_COMMUNITY);
    }

    public void unregisterEvents() {
        EventBus.getInstance().unsubscribe(this, Constants.EventType.POST_PRAISE_CHANGED);
        EventBus.getInstance().unsubscribe(this, Constants.EventType.REFRESH_COMMUNITY);
    }

    /**
     * Copies the praise count and praised flag into every list entry whose post id matches; it
     * assumes every entry's data is a CommunityPostBean.
     */
    private void updatePostPraise(CommunityPostBean sentPost) {
        for (int i = 0; i < posts.size(); i++) {
            if (((CommunityPostBean) posts.get(i).getData()).getPostId() == sentPost.getPostId()) {
                ((CommunityPostBean)posts.get(i).getData()).setPraiseCount(sentPost.getPraiseCount());
                ((CommunityPostBean)posts.get(i).getData()).setIsPraise(sentPost.getIsPraise());
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void notify(Event e) {
        // REFRESH_COMMUNITY reloads the first page and replaces the list; any other event type is
        // ignored.
        if (e.what == Constants.EventType.POST_PRAISE_CHANGED) {
            updatePostPraise((CommunityPostBean) e.obj);
        } else if (e.what == Constants.EventType.REFRESH_COMMUNITY) {
            loadData(false);
        }
    }

    @Override
    public String getLabel() {
        return tabName;
    }

    @Override
    public void refresh() {

    }

    @Override
    public View getContentView() {
        return rootView;
    }

    @Override
    public void setStyle(int style) {
        // Only style 0 logs the tab page-start; every other value does nothing.
        if (style != 1 && style == 0) {
            Analytics.onPageStart("commnity_hot_tab");
        }
    }

    private void inflateLayout(Context cxt) {
        View root = View.inflate(cxt, R.layout.community_home_page_hot_post_fragment,
                null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // The inflated layout fills the LinearLayout root that getContentView returns.
        rootView.addView(root, params);
        bindViews(root);
    }

    private void bindViews(View root) {
        refreshLayout = (PtrClassicFrameLayout) root.findViewById(R.id.hot_card_refresh_layout);
        loadMoreContainer = (LoadMoreListViewContainer) root.findViewById(R.id.hot_card_load_more_layout);

        listView = (ListView) root.findViewById(R.id.hot_card_list);
        loadingLayout = (LoadingLayout) root.findViewById(R.id.no_data_bg);

        // The placeholder starts on the loading animation; showLoading, onLoadError and
        // onDataLoaded later swap its image and text.
        loadingLayout.setBgContent(R.anim.loading, ResourceUtils.getString2(R.string.homepage_loading), false);
        // The placeholder button reloads the first page, so it also works after a network or data
        // error.
        loadingLayout.setBtnOnClickListener(new HotPostRetryListener(this));

        final TTRefreshHeader header1 = new TTRefreshHeader(context);
        PtrFrameLayout.LayoutParams layoutParams = new PtrFrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        header1.setLayoutParams(layoutParams);
        header1.setPadding(0, ResourceUtils.getDimensionPixel(R.dimen.space_15), 0,
                ResourceUtils.getDimensionPixel(R.dimen.space_10));

        refreshLayout.setVisibility(View.VISIBLE);
        // A refresh animation lasts at least 1000 ms, and the header then takes 800 ms to close.
        refreshLayout.setLoadingMinTime(1000);
        refreshLayout.setDurationToCloseHeader(800);
        refreshLayout.setHeaderView(header1);
        refreshLayout.addPtrUIHandler(header1);
        // With false, the library starts a refresh when the user releases the header, not while
        // still pulling.
        refreshLayout.setPullToRefresh(false);
        refreshLayout.isKeepHeaderWhenRefresh();
        refreshLayout.setPtrHandler(new HomepageRefreshHandler(this));

        loadMoreContainer.useDefaultFooter();
        // The next page is requested as soon as the list reaches its end, without a tap on the
        // footer.
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setLoadMoreHandler(new HomepageLoadMoreHandler(this));

        adapter = new HomepageListAdapter(context, posts);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new HomepageItemClickListener(this));
    }

    /**
     * index is a position in posts; the tapped post's id goes out as arg1 of an OPEN_POST_DETAIL
     * message, so opening the detail page is left to whoever handles that code.
     */
    void openPost(int index) {
        Analytics.onPageStart("commnity_hot_post");
        selectedPost = posts.get(index);
        Message msg = Message.obtain();
        msg.what = Constants.MessageCodes.OPEN_POST_DETAIL;
        msg.arg1 = ((CommunityPostBean) selectedPost.getData()).getPostId();
        MessageDispatcher.getInstance().sendMessage(msg);
    }

    private void initLoader(Context cxt) {
        loader = new PostListLoader(cxt);
        showLoading();
    }

    /**
     * The list is hidden and the loading placeholder shown before the first page is requested;
     * onDataLoaded or onLoadError then decides what becomes visible.
     */
    private void showLoading() {
        refreshLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.setBgContent(R.anim.loading, ResourceUtils.getString2(R.string.homepage_loading), false);
        loadData(false);
    }

    /**
     * loadMore false asks for the first page, which replaces the list, and true appends the next
     * page. The callback carries the flag back so the result handlers know which case they are in.
     */
    void loadData(boolean loadMore) {
        loader.loadPosts(loadMore, new HomepageCommunityCallback(this, loadMore));
    }

    void onLoadError(int errorCode, boolean loadMore) {
        // A failed next-page load only marks the footer as failed, and the list that is already
        // shown stays.
        if (loadMore) {
            loadMoreContainer.loadMoreError(0, ResourceUtils.getString2(R.string.cube_views_load_more_error));
        } else {
            refreshLayout.refreshComplete();
            // For a first-page load, code 1 shows the data-error placeholder when nothing is
            // listed, and only a toast when posts are already shown. Code -1000 does the same with
            // the network-error screen. Any other code just ends the refresh animation.
            if (errorCode == 1) {
                if (adapter.isEmpty()) {
                    showDataError();
                } else {
                    ToastUtils.showToast(context, ResourceUtils.getString2(R.string.homepage_data_error), Toast.LENGTH_SHORT);
                }
            } else if (errorCode == -1000) {
                if (posts.isEmpty()) {
                    loadingLayout.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                    loadingLayout.setBgContent(R.drawable.no_network, ResourceUtils.getString2(R.string.homepage_network_error_retry), true);
                } else {
                    ToastUtils.showToast(context, ResourceUtils.getString2(R.string.homepage_network_error_retry), Toast.LENGTH_SHORT);
                }
            }
        }
    }

    private void showDataError() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.setBgContent(R.drawable.data_error, ResourceUtils.getString2(R.string.homepage_data_error), true);
        refreshLayout.setVisibility(View.GONE);
    }

    /**
     * The footer is told whether more pages exist before anything else. A refresh clears the list
     * before appending: with 20 posts shown, a refresh that returns 15 leaves 15, and a next-page
     * load of 15 makes 35.
     */
    void onDataLoaded(ArrayList<CommunityListItemInfo> loadedPosts, boolean loadMore) {
        loadMoreContainer.loadMoreFinish(false, loader.hasMore());
        if (!loadMore) {
            refreshLayout.refreshComplete();
            posts.clear();
        }
        posts.addAll(loadedPosts);
        // An empty result shows the no-data placeholder instead of an empty list.
        if (posts.isEmpty()) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadingLayout.setBgContent(R.drawable.no_data_bg, ResourceUtils.getString2(R.string.homepage_data_empty), false);
            refreshLayout.setVisibility(View.GONE);
        } else {
            loadingLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
