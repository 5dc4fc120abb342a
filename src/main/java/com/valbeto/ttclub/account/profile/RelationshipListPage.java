/*
 * Shows a paged list of followed users or fans, chosen by setType, which must run before any load
 * because it creates the adapter. Both adapters wrap the shared relationships list, so the
 * response callback appends each batch to it and then only notifies the adapter. loadRelationships
 * fetches a page, using null for the first page and the last item's timestamp as the cursor for
 * the next. Loads are started by RelationshipLoadMoreHandler, the retry button,
 * RELATIONSHIP_CHANGED events and window-state events 1 and 2.
 */
package com.valbeto.ttclub.account.profile;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.account.profile.adapter.FansAdapter;
import com.valbeto.ttclub.account.profile.adapter.FollowersAdapter;
import com.valbeto.ttclub.account.session.AccountManager;
import com.valbeto.ttclub.account.session.RelationshipRequest;
import com.valbeto.ttclub.bean.account.RelationshipBean;
import com.valbeto.ttclub.bean.account.RelationshipBean.Data.Follow;
import com.valbeto.ttclub.framework.ActionListener;
import com.valbeto.ttclub.framework.BasePage;
import com.valbeto.ttclub.framework.Constants;
import com.valbeto.ttclub.framework.EventBus;
import com.valbeto.ttclub.loadmore.LoadMoreListViewContainer;
import com.valbeto.ttclub.network.ErrorCodeHandler;
import com.valbeto.ttclub.util.NetworkUtils;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.widget.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注和粉丝列表页面
 */
public class RelationshipListPage extends BasePage {
    private ListView listView;
    LoadingLayout loadingLayout;
    private ImageView noDataView;
    private FollowersAdapter followAdapter;
    private FansAdapter fansAdapter;
    private LoadMoreListViewContainer loadMoreContainer;
    /**
     * Owned here and shared by reference with whichever adapter setType created. Clearing it
     * before a first-page load keeps old rows from being duplicated.
     */
    List<Follow> relationships;
    /**
     * 1 selects the follow list and any other value selects fans; the value is also sent in the
     * request as the list type.
     */
    int relationshipType;
    /**
     * Set only by markLoaded, and controls whether window events 3 and 5 refresh the user info.
     */
    private boolean loaded = false;

    public RelationshipListPage(Context context, ActionListener listener) {
        super(context, listener);
        View pageMain = View.inflate(getContext(), R.layout.account_relationship_layout, null);
        getBaseLayer().addView(pageMain, getContentLPForBaseLayer());

        relationships = new ArrayList<>();

        EventBus.getInstance().subscribe(this, Constants.EventType.RELATIONSHIP_CHANGED);
        bindViews(pageMain);
        setupRetryButton();
    }

    private void bindViews(View pageMain) {
        listView = (ListView) pageMain.findViewById(R.id.account_relationship_list_view);
        noDataView = (ImageView) pageMain.findViewById(R.id.account_relationship_no_data);
        loadingLayout = (LoadingLayout) pageMain.findViewById(R.id.account_loading_layout);
        loadMoreContainer = (LoadMoreListViewContainer) pageMain.findViewById(R.id.account_relationship_list_view_container);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setLoadMoreHandler(new RelationshipLoadMoreHandler(this));
    }

    /**
     * Creates a new adapter on every call, so when the retry listener calls it again the list is
     * rebound. With no network, it shows the retry screen instead of the list.
     */
    public void setType(int type) {
        this.relationshipType = type;
        if (1 == type) {
            setTitle(R.string.account_relationship_follow_title);
            followAdapter = new FollowersAdapter(getContext(), relationships);
            listView.setAdapter(followAdapter);
        } else {
            setTitle(R.string.account_relationship_fans_title);
            fansAdapter = new FansAdapter(getContext(), relationships);
            listView.setAdapter(fansAdapter);
        }

        if (NetworkUtils.isConnected2()) {
            loadingLayout.setVisibility(View.GONE);
            loadMoreContainer.setVisibility(View.VISIBLE);
        } else {
            loadingLayout.setVisibility(View.VISIBLE);
            loadingLayout.setBgContent(R.drawable.no_network, ResourceUtils.getString2(R.string.homepage_network_error_retry), true);
            loadMoreContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Prepares the no-network screen and its retry button up front; setType decides whether that
     * screen is shown.
     */
    private void setupRetryButton() {
        // 重试按钮初始化
        loadingLayout.setBgContent(R.drawable.no_network, ResourceUtils.getString2(R.string.homepage_network_error_retry), true);
        loadingLayout.setBtnOnClickListener(new RetryClickListener2(this));
    }


    /**
     * createTime is null for the first page and otherwise the timestamp of the last loaded item;
     * the results arrive in RelationshipResponseCallback.
     */
    void loadRelationships(String createTime) {
        new RelationshipRequest().fetchRelationships(String.valueOf(relationshipType), createTime, new RelationshipResponseCallback());
    }

    /**
     * Used only when the whole list is empty, not when a later page comes back empty.
     */
    private void showEmptyState() {
        loadMoreContainer.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
        if (1 == relationshipType) {
            noDataView.setImageResource(R.drawable.account_relationship_follow_no_data);
        } else {
            noDataView.setImageResource(R.drawable.account_relationship_fans_no_data);
        }
    }

    /**
     * relationshipArray holds only the latest batch, and a batch of fewer than 20 marks the end.
     * For example, 45 users arrive as 20, 20 and 5, and the batch of 5 stops further loading.
     */
    private void setData(List<Follow> relationshipArray) {
        loadMoreContainer.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);

        if (relationshipArray.size() < 20) {
            loadMoreContainer.loadMoreFinish(false, false);
        } else {
            loadMoreContainer.loadMoreFinish(false, true);
        }

        if (1 == relationshipType) {
            followAdapter.notifyDataSetChanged();
        }
        else {
            fansAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void notify(com.valbeto.ttclub.framework.Event event) {
        // A relationship change restarts from the first page, clearing the list first so the new
        // batch is not appended to stale rows.
        if (event.what == Constants.EventType.RELATIONSHIP_CHANGED) {
            relationships.clear();
            loadRelationships(null);
        }
    }

    public void markLoaded() {
        if (!loaded) {
            loaded = true;
        }
    }

    @Override
    protected void onWindowStateChange(int event) {
        super.onWindowStateChange(event);
        // Events 3 and 5 refresh the account info once markLoaded has been called; events 1 and 2
        // reload the list from the first page.
        if (3 == event || 5 == event) {
            if (loaded) {
                AccountManager.getInstance().refreshUserInfo();
            }
        } else if (1 == event || 2 == event) {
            relationships.clear();
            loadRelationships(null);
        }
    }

    private class RelationshipResponseCallback extends ErrorCodeHandler {
        @Override
        public <T> void onSuccess(T data, String message) {
            // Other payload types are ignored, leaving the list as it was.
            if (data instanceof RelationshipBean) {
                if (loadingLayout.isShown()) {
                    loadingLayout.setVisibility(View.GONE);
                }

                RelationshipBean relationshipBean = (RelationshipBean) data;
                List<Follow> relationshipArray = relationshipBean.data.followArray;
                relationships.addAll(relationshipArray);
                // The check is on the accumulated list, so an empty first page shows the empty
                // image, while an empty later page just ends paging through setData.
                if (0 == relationships.size()) {
                    // 显示无数据
                    showEmptyState();
                } else {
                    setData(relationshipArray);
                }
            }
        }

        @Override
        public void onError(String message, int error) {
            super.onError(message, error);
            // Passes true as the second argument, as setData does for a full page, so that
            // scrolling can try loading again.
            loadMoreContainer.loadMoreFinish(false, true);
        }
    }
}
