/*
 * Shows the user's comments in a pull-to-refresh list with automatic load-more, plus a loading
 * layout for progress, empty and error states. refresh() must run first: it creates the
 * MyCommentListLoader and inflates and binds the views that reload, loadData and the result
 * handlers use. Each load goes from loadData through the loader and MyCommentCallback to a
 * MyCommentListener, which calls applyResults or handleLoadError. The comments list is shared with
 * the adapter and the item click listener, so it is changed in place.
 */
package com.valbeto.ttclub.community.userinfopage;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.community.MyCommentBean;
import com.valbeto.ttclub.comment.CommentListConfig;
import com.valbeto.ttclub.community.CommunityAnimations;
import com.valbeto.ttclub.framework.Constants;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.framework.ViewController;
import com.valbeto.ttclub.loadmore.LoadMoreListViewContainer;
import com.valbeto.ttclub.util.NetworkUtils;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.ToastUtils;
import com.valbeto.ttclub.widget.LoadingLayout;
import com.valbeto.ttclub.widget.TTRefreshHeader;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MyCommentPage implements ViewController {
    private String title;

    /**
     * Page-owned copy of the rows on screen, separate from the loader's list; applyResults keeps
     * it in step with each batch.
     */
    List<MyCommentBean> comments = new ArrayList<MyCommentBean>();
    private LoadingLayout loadingLayout;
    private PtrClassicFrameLayout refreshLayout;
    private LoadMoreListViewContainer loadMoreContainer;
    /**
     * List type sent with every request, set at construction.
     */
    int pageType;

    private Context context;
    private LinearLayout container;
    private MyCommentListLoader loader;
    private MyCommentAdapter adapter;

    ListView listView;

    public MyCommentPage(Context context, String label, int type) {
        this.context = context;
        this.title = label;
        this.pageType = type;
        container = new LinearLayout(this.context);
    }

    @Override
    public String getLabel() {
        return title;
    }

    @Override
    public void refresh() {
        // A new loader starts paging from scratch, with no comments held and no request in flight.
        createLoader(context);

        buildView();
    }

    @Override
    public View getContentView() {
        return container;
    }

    @Override
    public void setStyle(final int style) {

    }

    private void createLoader(Context context) {
        loader = new MyCommentListLoader(context);
    }


    private void buildView() {
        View fragmentContainer = View.inflate(context, R.layout.community_home_page_hot_post_fragment, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        container.addView(fragmentContainer, params);

        bindViews(fragmentContainer);

        // Views are bound before this first load, since reload touches the loading and refresh
        // layouts.
        reload();
    }

    private void bindViews(View fragmentContainer) {

        refreshLayout = (PtrClassicFrameLayout) fragmentContainer
                .findViewById(R.id.hot_card_refresh_layout);
        // The list stays hidden until the first non-empty result fades it in.
        refreshLayout.setVisibility(View.GONE);

        loadMoreContainer = (LoadMoreListViewContainer) fragmentContainer
                .findViewById(R.id.hot_card_load_more_layout);
        listView = (ListView) fragmentContainer
                .findViewById(R.id.hot_card_list);

        loadingLayout = (LoadingLayout) fragmentContainer.findViewById(R.id.no_data_bg);
        // The retry button restarts from the first page via reload.
        loadingLayout.setBtnOnClickListener(new RetryClickListener(this));

        TTRefreshHeader refreshHeader = new TTRefreshHeader(context);
        refreshHeader.setLayoutParams(new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT,
                PtrFrameLayout.LayoutParams.WRAP_CONTENT));
        refreshHeader.setPadding(0, ResourceUtils.getDimensionPixel(R.dimen.space_15), 0, ResourceUtils
                .getDimensionPixel(R.dimen.space_10));

        refreshLayout.setLoadingMinTime(1000);
        refreshLayout.setDurationToCloseHeader(800);
        refreshLayout.setHeaderView(refreshHeader);
        refreshLayout.addPtrUIHandler(refreshHeader);
        refreshLayout.setPullToRefresh(false);
        refreshLayout.isKeepHeaderWhenRefresh();
        refreshLayout.setPtrHandler(new RefreshHandler(this));

        loadMoreContainer.useDefaultFooter();
        // Reaching the end of the list triggers LoadMoreListener without user action.
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreListener(this));

        // The adapter shares this page's list, so applyResults only has to notify it.
        adapter = new MyCommentAdapter(context, comments);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickListener(this));
    }

    /**
     * Maps the comment's type to a destination: types 1, 2, 4 and 5 open the post; 3 and 6 open
     * the comment list with 3, 7 and 11 with 1, 8 and 12 with 2, 10 and 14 with 5; any other type,
     * such as 9 or 13, does nothing.
     */
    void handleItemClick(MyCommentBean comment) {
        switch (comment.getType()) {
            case 1:

                openPost(comment);

                break;
            case 2:

                openPost(comment);

                break;
            case 3:
                openCommentDialog(comment, 3);
                break;
            case 4:
                openPost(comment);
                break;
            case 5:

                openPost(comment);
                break;
            case 6:
                openCommentDialog(comment, 3);
                break;
            case 7:
                openCommentDialog(comment, 1);
                break;
            case 8:
                openCommentDialog(comment, 2);
                break;
            case 10:
                openCommentDialog(comment, 5);
                break;
            case 11:
                openCommentDialog(comment, 1);
                break;
            case 12:
                openCommentDialog(comment, 2);
                break;
            case 14:
                openCommentDialog(comment, 5);
                break;
            default:
                break;
        }

    }

    private void openPost(MyCommentBean comment) {
        // Takes a pooled Message; the post id travels in arg1 and the dispatcher singleton
        // delivers it.
        Message msg = Message.obtain();
        msg.what = Constants.MessageCodes.OPEN_POST_DETAIL;
        msg.arg1 = comment.getToPostId();
        MessageDispatcher.getInstance().sendMessage(msg);
    }

    private void openCommentDialog(MyCommentBean comment, int sourceType) {
        CommentListConfig config = new CommentListConfig();
        // The post id goes into sourceType and the number chosen by handleItemClick into pageSize.
        config.sourceType = comment.getToPostId();
        config.pageSize = sourceType;
        Message msg = Message.obtain();
        msg.what = Constants.MessageCodes.OPEN_COMMENT_LIST;
        msg.obj = config;
        MessageDispatcher.getInstance().sendMessage(msg);
    }

    /**
     * Puts the page back into its loading state with the list hidden and requests the first page
     * with needReset, so a non-empty result fades the list in.
     */
    final void reload() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.setBgContent(R.anim.loading, ResourceUtils.getString2(R.string.homepage_loading), false);
        refreshLayout.setVisibility(View.GONE);

        loadData(true, false, pageType);
    }

    void loadData(boolean needReset, boolean loadMore, int type) {
        // Offline: the loading layout shows the no-network message with its retry button, and no
        // request is made.
        if (!NetworkUtils.isConnected2()) {
            loadingLayout.setBgContent(R.drawable.no_network, ResourceUtils.getString2(R.string
                    .homepage_network_error_retry), true);
            if (loadMore) {
                // For a load-more, code -1000 also moves the footer into its error state.
                handleLoadError(-1000, true);
            }
            return;
        }

        // Before refresh() has run there is no loader and the call does nothing.
        if (loader == null) {
            return;
        }
        // needReset travels in the listener as its refresh flag.
        loader.loadComments(loadMore, type, new MyCommentListener(this, loadMore, needReset));
    }

    /**
     * Code -1000 is the offline code set in loadData, 1 a non-zero server status and 3 a request
     * already running; other codes come from the network layer.
     */
    void handleLoadError(int errorCode, boolean loadMore) {
        if (loadMore) {
            // Any failed load-more, whatever the code, only marks the footer as failed.
            loadMoreContainer.loadMoreError(0, ResourceUtils.getString2(R.string.cube_views_load_more_error));
        } else {
            if (errorCode == -1000) {
                ToastUtils.showToast(context, ResourceUtils.getString2(R.string.homepage_network_error), Toast
                        .LENGTH_SHORT);
            } else if (errorCode == 1) {
                ToastUtils.showToast(context, ResourceUtils.getString2(R.string.homepage_data_error), Toast
                        .LENGTH_SHORT);
            } else if (errorCode == 3) {
                // a request is still running, nothing to show
            } else if (comments.isEmpty()) {
                // Other failures with no rows held swap the list for the error background with a
                // retry button.
                loadingLayout.setVisibility(View.VISIBLE);
                loadingLayout.setBgContent(R.drawable.data_error, ResourceUtils.getString2(R.string
                        .homepage_data_error), true);
                refreshLayout.setVisibility(View.GONE);
            } else {
                // With rows already shown, a toast leaves them in place.
                ToastUtils.showToast(context, ResourceUtils.getString2(R.string.homepage_data_error), Toast
                        .LENGTH_SHORT);
            }
        }
    }

    void applyResults(ArrayList<MyCommentBean> newComments, boolean needReset, boolean loadMore) {
        // Done first so the footer leaves its loading state whatever the batch holds; hasMore
        // decides whether further loads may trigger.
        loadMoreContainer.loadMoreFinish(false, loader.hasMore());

        // A first-page or refresh load replaces the rows and a load-more appends: with 20 rows
        // held, a load-more returning 7 gives 27, while a pull-to-refresh returning 5 gives 5.
        if (!loadMore) {
            comments.clear();
        }

        comments.addAll(newComments);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // An empty result, even after a refresh, shows the empty-data state without a retry
        // button.
        if (comments.isEmpty()) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadingLayout.setBgContent(R.drawable.no_data_bg, ResourceUtils.getString2(R.string
                    .homepage_data_empty), false);
            refreshLayout.setVisibility(View.GONE);
        } else {
            // Only a needReset load (the initial load or a retry) fades the list in;
            // pull-to-refresh leaves visibility as it is.
            if (!loadMore && needReset) {
                if (loadingLayout.isShown()) {
                    loadingLayout.setVisibility(View.GONE);
                    loadingLayout.startAnimation(CommunityAnimations.fadeOut());
                }
                refreshLayout.setVisibility(View.VISIBLE);
                refreshLayout.startAnimation(CommunityAnimations.fadeIn());
            }
        }
    }
}
