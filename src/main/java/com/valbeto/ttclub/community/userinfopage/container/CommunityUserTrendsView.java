/*
 * Shows a paged list of a user's community posts with a loading/error overlay and automatic
 * load-more. setup creates the loader and adapter and triggers the first load; loadTrends checks
 * connectivity, shows the loading overlay when the list is empty, then asks TrendsLoader for data
 * through a TrendsDataCallback. That callback routes back to appendItems or onLoadError, which
 * switch between the overlay and the list container. The retry button and the load-more footer
 * both re-enter loadTrends, with false and true respectively, and every path shares the trends
 * list the adapter displays.
 */
package com.valbeto.ttclub.community.userinfopage.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.community.CommunityListItemInfo;
import com.valbeto.ttclub.bean.community.CommunityPostBean;
import com.valbeto.ttclub.community.userinfopage.TrendsLoader;
import com.valbeto.ttclub.community.userinfopage.UserPostAdapter;
import com.valbeto.ttclub.loadmore.LoadMoreListViewContainer;
import com.valbeto.ttclub.util.PostJumpDispatcher;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.ToastUtils;
import com.valbeto.ttclub.util.NetworkUtils;
import com.valbeto.ttclub.widget.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

public class CommunityUserTrendsView extends FrameLayout implements AdapterView.OnItemClickListener {

    private ListView listView;
    private LoadMoreListViewContainer loadMoreContainer;
    private LoadingLayout loadingLayout;

    private UserPostAdapter trendsAdapter;
    /**
     * Owned here and handed to the adapter in setup, so appendItems changes it in place and then
     * notifies the adapter instead of replacing the list.
     */
    private List<CommunityListItemInfo> trends = new ArrayList<CommunityListItemInfo>();
    private TrendsLoader trendsLoader;
    private int pageType;

    public CommunityUserTrendsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CommunityUserTrendsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommunityUserTrendsView(Context context) {
        super(context);
        initViews();
    }

    /**
     * type is stored as pageType and sent with every load, while loaderType only picks the
     * TrendsLoader; this must run after the Context-only constructor because it uses listView set
     * in initViews.
     */
    public void setup(int type, int loaderType) {
        pageType = type;

        trendsLoader = new TrendsLoader(getContext(), loaderType);
        trendsAdapter = new UserPostAdapter(getContext(), trends);
        listView.setAdapter(trendsAdapter);
        loadTrends(false);
    }

    public void initViews() {
        View view = View.inflate(getContext(), R.layout.community_user_trends_layout, null);

        loadMoreContainer = (LoadMoreListViewContainer) view.findViewById(R.id.list_view_container);
        listView = (ListView) view.findViewById(R.id.community_user_card_list);
        loadingLayout = (LoadingLayout) view.findViewById(R.id.loading_layout);
        loadingLayout.setBtnOnClickListener(new TrendsRetryListener(this));
        // Until setup runs, the adapter field is null, so the list starts with no data.
        listView.setAdapter(trendsAdapter);
        listView.setOnItemClickListener(this);

        loadMoreContainer.useDefaultFooter();
        // With auto load-more on, the container calls the handler set below by itself, which
        // re-enters loadTrends(true).
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setLoadMoreHandler(new TrendsLoadMoreListener(this));

        addView(view);
    }

    final void loadTrends(boolean isLoadMore) {
        // When offline, a load-more marks the footer failed, other loads show the data-error state,
        // and the loader is not called.
        if (!NetworkUtils.isConnected2()) {
            if (isLoadMore) {
                loadMoreContainer.loadMoreError(0, ResourceUtils.getString2(R.string.cube_views_load_more_error));
            } else {
                showErrorState();
            }
            return;
        }

        // The full-screen loading overlay is shown only for a first or retry load on an empty
        // list; a reload over existing items keeps them visible while the request runs.
        if (trends.isEmpty() && !isLoadMore) {
            loadingLayout.setBgContent(R.anim.loading, ResourceUtils.getString2(R.string.cube_views_load_more_loading), false);
            loadingLayout.setVisibility(VISIBLE);
            loadMoreContainer.setVisibility(GONE);
        }

        // The callback carries isLoadMore so the result is later applied as an append or a
        // replacement.
        trendsLoader.load(isLoadMore, pageType, new TrendsDataCallback(this, isLoadMore));
    }

    /**
     * For a non-load-more request, err values other than 1 and -1000 change nothing on screen.
     */
    void onLoadError(int err, boolean isLoadMore) {
        if (isLoadMore) {
            // The footer error always uses code 0 with the generic load-more message, whatever err
            // was.
            loadMoreContainer.loadMoreError(0, ResourceUtils.getString2(R.string.cube_views_load_more_error));
        } else {

            // 1: data error, -1000: network error
            if (err == 1) {
                // With items already on screen a toast is used instead, so the existing list stays
                // visible.
                if (trends.isEmpty()) {
                    showErrorState();
                } else {
                    ToastUtils.showToast(getContext(), ResourceUtils.getString2(R.string.homepage_data_error), Toast.LENGTH_SHORT);
                }
            } else if (err == -1000) {
                if (trends.isEmpty()) {
                    loadingLayout.setVisibility(VISIBLE);
                    loadMoreContainer.setVisibility(GONE);
                    loadingLayout.setBgContent(R.drawable.no_network, ResourceUtils.getString2(R.string.homepage_network_error_retry), true);
                } else {
                    ToastUtils.showToast(getContext(), ResourceUtils.getString2(R.string.homepage_network_error_retry), Toast.LENGTH_SHORT);
                }
            }
        }
    }

    void appendItems(ArrayList<CommunityListItemInfo> list, boolean isLoadMore) {
        if (!isLoadMore) {
            // A non-load-more result replaces the list: with 20 items shown, a retry returning 5
            // leaves 5, whereas a load-more returning 5 gives 25.
            trends.clear();
        }

        trends.addAll(list);

        if (trends.isEmpty()) {
            loadingLayout.setVisibility(VISIBLE);
            loadingLayout.setBgContent(R.drawable.no_data_bg, "", false);
            loadMoreContainer.setVisibility(GONE);
        } else {
            loadingLayout.setVisibility(GONE);
            loadMoreContainer.setVisibility(VISIBLE);
            // The loader's hasMore value tells the footer whether further pages can be requested.
            loadMoreContainer.loadMoreFinish(false, trendsLoader.hasMore());
        }

        if (trendsAdapter != null) {
            trendsAdapter.notifyDataSetChanged();
        }
    }

    private void showErrorState() {
        loadingLayout.setVisibility(VISIBLE);
        loadMoreContainer.setVisibility(GONE);
        loadingLayout.setBgContent(R.drawable.data_error, ResourceUtils.getString2(R.string.homepage_data_error), true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions index trends directly, as no header views are added to this list.
        CommunityListItemInfo itemInfo = trends.get(position);
        // Each item's data is cast to CommunityPostBean, and PostJumpDispatcher chooses where to
        // go from that post.
        CommunityPostBean info = (CommunityPostBean) itemInfo.getData();

        new PostJumpDispatcher().dispatch(info);
    }
}
