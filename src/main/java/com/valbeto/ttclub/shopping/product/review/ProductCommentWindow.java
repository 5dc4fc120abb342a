/*
 * Shows all reviews of one product in a page with a rating summary, four sort tabs with counts, a
 * pull-to-refresh list and an auto load-more footer. Pulls, the footer, tab changes and a page
 * state of 1 all call requestReviews, which hands the current sort to the review repository. Its
 * answer comes back through onReviewsLoaded or onRequestError. A cart item in the title bar opens
 * the cart and shows a count badge, fetched once while the views are built.
 */
package com.valbeto.ttclub.shopping.product.review;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.shop.ShoppingGoodsReviewBean;
import com.valbeto.ttclub.bean.shop.ShoppingReviewBean;
import com.valbeto.ttclub.bean.shop.ShoppingSummaryBean;
import com.valbeto.ttclub.framework.ActionListener;
import com.valbeto.ttclub.framework.BasePage;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.framework.Constants.ActionCodes;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.framework.ui.TitleBar;
import com.valbeto.ttclub.framework.ui.TitleBarActionItem;
import com.valbeto.ttclub.loadmore.LoadMoreListViewContainer;
import com.valbeto.ttclub.shopping.cart.CartRequest;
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
 * 商品详情-全部评论
 */
public class ProductCommentWindow extends BasePage {

    /**
     * Holds paging, sort and in-flight state for this product; the handlers in this package read
     * it to decide whether to start a load.
     */
    ReviewRepository repository;
    private TextView commentInfoView;
    private RatingBar starRatingBar;
    private RadioGroup sortRadioGroup;
    /**
     * The sort sent with each load; the sort tab listener sets it, and the repository compares it
     * with the sort of its current list.
     */
    String sortType = "all";

    LoadingLayout loadingLayout;
    private PtrClassicFrameLayout refreshLayout;
    private LoadMoreListViewContainer loadMoreContainer;
    ListView listView;
    private ReviewAdapter adapter;
    /**
     * The adapter's own list; onReviewsLoaded empties and refills it from the repository's list,
     * and onRequestError checks it to choose between the error view and a toast.
     */
    private ArrayList<ShoppingReviewBean> reviews;

    public ProductCommentWindow(Context context, ActionListener pageListener, String goodsId) {
        super(context, pageListener);

        setTitle(R.string.shopping_product_comment_window_title);
        // Title bar actions must exist before the views are built, because bindViews ends in
        // loadSummaryRedTip, which looks up the cart action item by its id.
        initTitleBarActions();
        initView();
        repository = new ReviewRepository(context, goodsId);
    }

    private void initTitleBarActions() {
        ArrayList<TitleBarActionItem> actionItems = new ArrayList<>(1);

        TitleBarActionItem cart = new TitleBarActionItem(getContext());
        cart.setDrawable(ResourceUtils.getDrawable2(R.drawable.shopping_cart));
        cart.setItemId(ActionCodes.CART);
        actionItems.add(cart);

        TitleBar titleBar = (TitleBar)getTitleBar();
        titleBar.setActionItems(actionItems);
    }

    @Override
    public void onTitleBarActionItemClick(int itemId) {
        // Only the cart action is handled; it posts a SHOW_CART message through the dispatcher
        // singleton instead of opening the cart here.
        if (itemId == ActionCodes.CART) {
            Message message = Message.obtain();
            message.what = MessageCodes.SHOW_CART;
            MessageDispatcher.getInstance().sendMessage(message);
        }
    }

    private View initView() {
        View view;
        view = View.inflate(getContext(), R.layout.shopping_product_comments_main, null);
        getBaseLayer().addView(view, getContentLPForBaseLayer());
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        this.commentInfoView = view.findViewById(R.id.mix_comment_info);
        this.starRatingBar = view.findViewById(R.id.mix_comment_star);
        this.sortRadioGroup = view.findViewById(R.id.product_comment_sort_radio_group);
        sortRadioGroup.setOnCheckedChangeListener(new SortCheckedListener(this));

        //loading
        this.loadingLayout = view.findViewById(R.id.product_comments_loading_layout);
        // Stays up until the first load answers; onReviewsLoaded hides it, and onRequestError may
        // turn it into a network error view.
        loadingLayout.setDefaultLoading();

        //list view
        this.listView = view.findViewById(R.id.product_comment_list);

        //pull refresh
        refreshLayout = view.findViewById(R.id.product_comment_list_ptr);
        final TTRefreshHeader refreshHeader = new TTRefreshHeader(getContext());

        PtrFrameLayout.LayoutParams lp = new PtrFrameLayout.LayoutParams(-1, -2);
        refreshHeader.setLayoutParams(lp);
        refreshHeader.setPadding(0, ResourceUtils.getDimensionPixel(R.dimen.space_15), 0, ResourceUtils.getDimensionPixel(R.dimen.space_10));

        refreshLayout.setVisibility(View.VISIBLE);
        refreshLayout.setLoadingMinTime(1000);
        refreshLayout.setDurationToCloseHeader(800);
        refreshLayout.setHeaderView(refreshHeader);
        refreshLayout.addPtrUIHandler(refreshHeader);
        refreshLayout.setPullToRefresh(false);
        refreshLayout.isKeepHeaderWhenRefresh();
        refreshLayout.setPtrHandler(new CommentRefreshHandler(this));

        //footer
        loadMoreContainer = view.findViewById(R.id.product_comment_list_loadmore);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setAutoLoadMore(true);
        // The footer starts with its more-flag on; after each load, the flag is set from
        // repository.hasMore().
        loadMoreContainer.loadMoreFinish(false, true);
        loadMoreContainer.setLoadMoreHandler(new CommentLoadMoreHandler(this));

        reviews = new ArrayList<>();
        adapter = new ReviewAdapter(getContext(), reviews);
        listView.setAdapter(adapter);

        // Starts the cart count request for the title bar badge; an empty answer to it also
        // reaches onRequestError.
        loadSummaryRedTip();
    }

    /**
     * loadMore true asks for the page after the last loaded one, and false restarts from the first
     * page. Each call passes a new callback, so the repository drops answers to earlier calls.
     */
    void requestReviews(boolean loadMore) {
        repository.loadReviews(loadMore, sortType, new ReviewLoadCallback(this));
    }

    void onReviewsLoaded(ShoppingGoodsReviewBean goodsReviewBean,
                         List<ShoppingReviewBean> currentReviews) {
        loadingLayout.setVisibility(View.GONE);

        ShoppingSummaryBean summary = goodsReviewBean.getSummary();
        String allReview = ResourceUtils.getString2(R.string.shopping_product_comment_all);
        String satisfied = ResourceUtils.getString2(R.string.shopping_product_comment_satisfy);
        String general = ResourceUtils.getString2(R.string.shopping_product_comment_general);
        String unsatisfied = ResourceUtils.getString2(R.string.shopping_product_comment_unsatisfy);

        // With a summary, each tab label gets its count (a total of 42 gives the all-label
        // followed by "(42)"), and the header shows the rating text and stars. Without one, the
        // labels stay plain and the header keeps what it had.
        if (summary != null) {
            allReview += "(" + summary.getTotalCount() + ")";
            satisfied += "(" + summary.getSatisfiedCount() + ")";
            general += "(" + summary.getGeneralCount() + ")";
            unsatisfied += "(" + summary.getUnsatisfiedCount() + ")";

            String summaryRating = ResourceUtils.getString2(R.string.shopping_product_comment_rating);
            summaryRating += summary.getRating();
            commentInfoView.setText(summaryRating);
            starRatingBar.setRating(StringUtils.toFloat(summary.getRating()));
        }

        ((RadioButton)sortRadioGroup.findViewById(R.id.radio_group_all)).setText(allReview);
        ((RadioButton)sortRadioGroup.findViewById(R.id.radio_group_satisfy)).setText(satisfied);
        ((RadioButton)sortRadioGroup.findViewById(R.id.radio_group_general)).setText(general);
        ((RadioButton)sortRadioGroup.findViewById(R.id.radio_group_unsatisfiy)).setText(unsatisfied);

        // currentReviews is the repository's list, not this one, so clearing here loses nothing.
        // The adapter then redraws the whole list, whether it was replaced or extended.
        reviews.clear();
        reviews.addAll(currentReviews);
        adapter.notifyDataSetChanged();

        // Both the refresh header and the footer are finished here, whichever of them started the
        // load.
        refreshLayout.refreshComplete();
        loadMoreContainer.loadMoreFinish(false, repository.hasMore());
    }

    final void onRequestError(int retCode) {
        // Code 3 is the repository's answer when a load with the same sort is already running.
        // That load will still finish the header and footer, so nothing is changed here.
        if (retCode == 3) {
            return;
        }
        refreshLayout.refreshComplete();
        loadMoreContainer.loadMoreFinish(false, repository.hasMore());

        // With nothing on screen, the error replaces the list area; with reviews already shown,
        // they stay and only a short toast appears.
        if (reviews.isEmpty()) {
            loadingLayout.setDefaultNetworkError(true);
        } else {
            ToastUtils.showToast(getContext(), ResourceUtils.getString2(R.string.data_error), Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onWindowStateChange(int pageType) {
        super.onWindowStateChange(pageType);
        // A state of 1 starts the first load from page one.
        if (pageType == 1) {
            requestReviews(false);
        }
    }

    private void loadSummaryRedTip() {
        TitleBarActionItem mTitleBarActionItem = getTitleBarInner().getActionBar().getActionItem(ActionCodes.CART);
        new CartRequest().requestCartCount(new SummaryRedTipCallback(this, mTitleBarActionItem));
    }
}
