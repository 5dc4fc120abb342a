/*
 * Shows the user's test results in a pull-to-refresh list with a load-more footer. A
 * TestListLoader does the loading, and fetchResults hands it a TestListCallbackForwarder bound to
 * this page. onResultsLoaded and onFetchFailed then update the views from the outcome. The first
 * fetch starts on window-state event 1, and the refresh, load-more and retry listeners are
 * separate classes that hold this page.
 */
package com.valbeto.ttclub.account.profile;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.account.profile.adapter.TestResultAdapter;
import com.valbeto.ttclub.bean.account.TestResultInfo;
import com.valbeto.ttclub.framework.ActionListener;
import com.valbeto.ttclub.framework.BasePage;
import com.valbeto.ttclub.loadmore.LoadMoreListViewContainer;
import com.valbeto.ttclub.stat.Analytics;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.ToastUtils;
import com.valbeto.ttclub.widget.LoadingLayout;
import com.valbeto.ttclub.widget.TTRefreshHeader;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

/**
 * 测试结果页面
 */
public class TestResultPage extends BasePage {
    private PtrClassicFrameLayout refreshLayout;
    /**
     * Package-visible, like loadingLayout and resultLoader, so that the helper listener classes
     * can reach it.
     */
    ListView listView;
    LoadingLayout loadingLayout;
    private LoadMoreListViewContainer loadMoreContainer;

    private TestResultAdapter resultAdapter;
    /**
     * Backs the adapter; onResultsLoaded replaces its contents rather than appending to them.
     */
    private ArrayList<TestResultInfo> results;
    TestListLoader resultLoader;

    public TestResultPage(Context context, ActionListener listener) {
        super(context, listener);

        setTitle(R.string.account_my_test);
        results = new ArrayList<>();
        resultLoader = new TestListLoader(getContext());

        View pageMain = View.inflate(getContext(), R.layout.account_test_result_main, null);
        getBaseLayer().addView(pageMain, getContentLPForBaseLayer());
        bindViews(pageMain);

        // The page-start event is recorded when the page is built, not when its data arrives.
        Analytics.onPageStart("my_test_list_view");
    }

    @Override
    protected void onWindowStateChange(int event) {
        super.onWindowStateChange(event);

        if (1 == event) {
            fetchResults(false);
        }
    }

    private void bindViews(View pageMain) {
        refreshLayout = (PtrClassicFrameLayout) pageMain.findViewById(R.id.account_test_result_list_ptr);
        listView = (ListView) pageMain.findViewById(R.id.account_test_result_list_view);

        loadMoreContainer = (LoadMoreListViewContainer) pageMain.findViewById(R.id.account_test_result_container);
        loadingLayout = (LoadingLayout) pageMain.findViewById(R.id.account_loading_layout);
        // The loading state shows first and stays until a fetch succeeds or fails.
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.setDefaultLoading();
        loadingLayout.setBtnOnClickListener(new RetryClickListener3(this));

        TTRefreshHeader header = new TTRefreshHeader(getContext());
        ViewGroup.LayoutParams lp = new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        header.setLayoutParams(lp);
        header.setPadding(0, ResourceUtils.getDimensionPixel(R.dimen.space_15), 0,
                ResourceUtils.getDimensionPixel(R.dimen.space_10));

        refreshLayout.setVisibility(View.VISIBLE);
        // The header stays at least 1000 ms during a refresh and takes 800 ms to close.
        refreshLayout.setLoadingMinTime(1000);
        refreshLayout.setDurationToCloseHeader(800);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        // With pull-to-refresh off, the refresh starts when the user releases the pull rather than
        // as soon as the pull passes the threshold.
        refreshLayout.setPullToRefresh(false);
        refreshLayout.isKeepHeaderWhenRefresh();
        refreshLayout.setPtrHandler(new RefreshHandler(this));

        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setAutoLoadMore(true);
        // Marks the footer as able to load more before any result has arrived.
        loadMoreContainer.loadMoreFinish(false, true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreListener(this));

        resultAdapter = new TestResultAdapter(getContext(), results);
        listView.setAdapter(resultAdapter);
        // A cache color hint of 0 is transparent, so the list background shows through while
        // scrolling.
        listView.setCacheColorHint(0);
    }



    /**
     * retry is passed straight to the loader; the window-state path passes false.
     */
    void fetchResults(boolean retry) {
        resultLoader.loadTests(retry, new TestListCallbackForwarder(this));
    }

    /**
     * Every failure first ends the refresh animation, and status 3 stops there. With no results
     * yet, the full retry screen shows. Otherwise the existing rows stay visible, with a toast
     * (data error for status 1, network error for any other) and an error footer.
     */
    final void onFetchFailed(int status) {
        refreshLayout.refreshComplete();
        if (status == 3) {
            return;
        }

        if (results.isEmpty()) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadingLayout.setBgContent(R.drawable.no_network, ResourceUtils.getString2(R.string.homepage_network_error_retry), true);
        } else {
            loadingLayout.setVisibility(View.GONE);
            if (status == 1) {
                showDataError();
            } else {
                showNetworkError();
            }
            loadMoreContainer.loadMoreError(0, ResourceUtils.getString2(R.string.homepage_network_error_retry));
        }
    }

    void onResultsLoaded(ArrayList<TestResultInfo> items) {
        refreshLayout.refreshComplete();
        // The footer's has-more state comes from the loader, not from the size of items.
        loadMoreContainer.loadMoreFinish(false, resultLoader.hasMore());
        // An empty result hides the list entirely and shows the empty-data background; the old
        // rows in results are kept but hidden.
        if (items.isEmpty()) {
            refreshLayout.setVisibility(View.INVISIBLE);
            loadingLayout.setVisibility(View.VISIBLE);
            loadingLayout.setBgContent(R.drawable.no_data_bg, ResourceUtils.getString2(R.string.homepage_data_empty), false);
        } else {
            loadingLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            results.clear();
            results.addAll(items);
            resultAdapter.notifyDataSetChanged();
        }
    }

    private void showDataError() {
        ToastUtils.showToast(getContext(), R.string.homepage_data_error, 1);
    }

    private void showNetworkError() {
        ToastUtils.showToast(getContext(), R.string.homepage_network_error, 1);
    }
}
