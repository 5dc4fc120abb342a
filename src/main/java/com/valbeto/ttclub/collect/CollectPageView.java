/*
 * Builds one tab of the collection screen for a single content type (1 posts, 2 articles, 3
 * products): a pull-to-refresh list with auto load-more, a loading and error layout, an empty view
 * and a select-and-delete footer. Loads go through CollectManager, and CollectDataForwarder hands
 * the results back to showLoadError or onDataLoaded, which refills the items list that the adapter
 * reads. The small listener classes in this package keep a reference to the page and use its
 * package-private fields. Deletion runs from DeleteClickListener to confirmDelete,
 * ConfirmDeleteListener, deleteSelected and finally DeleteCallback.
 */
package com.valbeto.ttclub.collect;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.collect.CollectArticleBean;
import com.valbeto.ttclub.bean.collect.CollectPostBean;
import com.valbeto.ttclub.bean.collect.CollectProductBean;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.framework.ViewController;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.homepage.feeddetail.DetailParams;
import com.valbeto.ttclub.knowledge.ArticleRequest;
import com.valbeto.ttclub.loadmore.LoadMoreListViewContainer;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.StringUtils;
import com.valbeto.ttclub.util.TaskScheduler;
import com.valbeto.ttclub.util.ToastUtils;
import com.valbeto.ttclub.widget.LoadingLayout;
import com.valbeto.ttclub.widget.TTRefreshHeader;
import com.valbeto.ttclub.widget.dialog.LoadingDialog;
import com.valbeto.ttclub.widget.dialog.SimpleTextDialog;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

class CollectPageView implements ViewController {

    private final boolean readOnly = false;
    /** 内容类型：帖子，文章，商品 */
    private int collectType = 2;
    private View rootView;
    private PtrClassicFrameLayout refreshLayout;
    LoadMoreListViewContainer loadMoreContainer;
    ListView listView;
    LoadingLayout loadingLayout;
    View emptyView;
    private View footerView;
    CheckBox selectAllBox;
    CollectAdapter adapter;
    /**
     * The adapter was built on this same list object, so onDataLoaded and DeleteCallback clear and
     * refill it in place and then call notifyDataSetChanged.
     */
    ArrayList<CollectManager.CollectItem> items = new ArrayList<>();

    CollectManager collectStore;
    private boolean selectMode = false;
    Context context;

    /**
     * A single forwarder is reused for every load, and it routes each result back to this page.
     */
    private CollectManager.CollectDataListener dataCallback;

    /**
     * Order matters here: initViews runs before collectStore is created, so nothing called during
     * view setup may touch collectStore.
     */
    public CollectPageView(Context context, int collectType) {
        dataCallback   = new CollectDataForwarder(this);
        this.context  = context;
        this.collectType    = collectType;
        initViews();
        collectStore = new CollectManager(context, collectType);
    }

    @Override
    public String getLabel() {
        // Type 2 gives the article label, 3 gives the product label, and any other value gives the
        // post label.
        return ResourceUtils.getString2(
                collectType == 2 ? R.string.collect_article
                : (collectType == 3 ? R.string.collect_product : R.string.collect_post));
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    @Override
    public void refresh() {
        loadData(false);
    }

    @Override
    public void setStyle(int i) {

    }

    private void initViews() {
        rootView            = View.inflate(context, R.layout.collect_article_post, null);
        refreshLayout       = (PtrClassicFrameLayout) rootView
                .findViewById(R.id.collect_article_post_prt);
        loadMoreContainer   = (LoadMoreListViewContainer) rootView
                .findViewById(R.id.collect_article_post_load_more);
        listView            = (ListView) rootView
                .findViewById(R.id.collect_article_post_listview);
        loadingLayout       = (LoadingLayout) rootView.findViewById(R.id.collect_article_post_loading);
        emptyView           = rootView.findViewById(R.id.collect_nocollect);
        footerView          = rootView.findViewById(R.id.collect_article_post_foot);

        // Each init step uses the views looked up above, so those lookups must come first.
        initRefreshLayout();
        initLoadMore();
        initListView();
        initLoadingLayout();
        updateEmptyText();
        initSelectBar();
    }

    private void initRefreshLayout() {
        TTRefreshHeader hd  = new TTRefreshHeader(context);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the header takes the full width and the
        // height of its content.
        hd.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));

        hd.setPadding(
                0,
                ResourceUtils.getDimensionPixel(R.dimen.space_15),
                0,
                ResourceUtils.getDimensionPixel(R.dimen.space_10));

        refreshLayout.setVisibility(View.VISIBLE);
        // Keeps the header shown for at least 1000 ms of loading, then closes it over 800 ms.
        refreshLayout.setLoadingMinTime(1000);
        refreshLayout.setDurationToCloseHeader(800);
        refreshLayout.setHeaderView(hd);
        // Registered as a UI handler so the header receives pull and refresh state changes.
        refreshLayout.addPtrUIHandler(hd);
        // With false, a refresh starts when the user releases the pull, not while still pulling.
        refreshLayout.setPullToRefresh(false);
        refreshLayout.isKeepHeaderWhenRefresh();
        refreshLayout.setPtrHandler(new RefreshHandler(this));
    }

    private void initLoadMore() {
        loadMoreContainer.useDefaultFooter();
        // Auto load-more calls LoadMoreListener, which asks for the next page through
        // loadData(true).
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreListener(this));
    }

    private void initListView() {
        adapter = new CollectAdapter(context, items);
        // This must come before setAdapter, because the adapter passes the listener only to rows
        // it creates.
        adapter.setSelectionListener(new SelectionChangeListener(this));
        // Also set before setAdapter, since rows are created lazily in getView and read the type
        // only at that point.
        adapter.setViewType(collectType);
        adapter.setSelectMode(selectMode);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickListener(this));
    }

    private void initLoadingLayout() {
        // Shown from the start as the loading state; onDataLoaded hides it, and showLoadError
        // either hides it or turns it into an error view.
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.setBgContent(R.anim.loading, ResourceUtils.getString2(R.string.homepage_loading), false);
        loadingLayout.setBtnOnClickListener(new RetryClickListener(this));
    }

    private void initSelectBar() {
        // The select-all box and the delete button sit in the footer, which setSelectMode shows
        // only in select mode.
        selectAllBox    = (CheckBox) footerView.findViewById(
                R.id.collect_select_all_checkbox);
        selectAllBox.setOnClickListener(new SelectAllClickListener(this));

        footerView.findViewById(R.id.collect_select_delete)
                .setOnClickListener(new DeleteClickListener(this));
    }

    private void updateEmptyText() {
        // Example: type 5 matches no branch, so the value stays -1 and falls back to the
        // no-article text.
        int emptyTextRes    = -1;
        if (collectType == 2) {
            emptyTextRes = R.string.collect_no_article;
        } else if (collectType == 1) {
            emptyTextRes = R.string.collect_no_post;
        } else if (collectType == 3) {
            emptyTextRes = R.string.collect_no_product;
        }
        if (emptyTextRes <= 0) {
            emptyTextRes = R.string.collect_no_article;
        }

        TextView textView   = (TextView) emptyView
                .findViewById(R.id.collect_nocollect_text);
        textView.setText(emptyTextRes);
    }

    /**  设置是否显示多选模式，默认显示false */
    public void setSelectMode(boolean selectMode) {
        this.selectMode  = selectMode;
        // Leaving select mode clears the store's selections before the rows are rebound, so no row
        // comes back checked; entering select mode keeps existing selections.
        if (!selectMode)
            collectStore.selectAll(selectMode);
        if (adapter != null) {
            adapter.setSelectMode(selectMode);
            adapter.notifyDataSetChanged();
        }
        footerView.setVisibility(selectMode ? View.VISIBLE : View.GONE);
    }

    /** 跳转到具体的文章或帖子或商品详情 */
    void openItem(CollectManager.CollectItem item) {

        // Each branch casts item.bean to the bean class of the page's type and sends a navigation
        // message through MessageDispatcher; a type other than 1, 2 or 3 sends nothing.
        if (collectType == 2) {
            CollectArticleBean.ArticleInfo article  = (CollectArticleBean.ArticleInfo) item.bean;
            int type    = article.getType();
            // Article type 4 opens the article detail with the id parsed to an int; every other
            // article type opens the feed detail with the string id and its type.
            if (type == 4) {
                ArticleRequest request  = new ArticleRequest();
                request.aid = StringUtils.toInt(article.getId());

                // Message.obtain takes a message from the shared pool instead of allocating a new
                // one.
                Message msg = Message.obtain();
                msg.what    = MessageCodes.OPEN_ARTICLE_DETAIL;
                msg.obj     = request;
                MessageDispatcher.getInstance().sendMessage(msg);
            } else {
                DetailParams params = new DetailParams();
                params.articleId = article.getId();
                params.type = type;

                Message msg = Message.obtain();
                msg.what    = MessageCodes.SHOW_FEED_DETAIL;
                msg.obj     = params;
                MessageDispatcher.getInstance().sendMessage(msg);
            }

        } else if (collectType == 1) {
            CollectPostBean.PostInfo post   = (CollectPostBean.PostInfo) item.bean;
            Message msg = Message.obtain();
            msg.what    = MessageCodes.OPEN_POST_DETAIL;
            // Post ids travel as an int in arg1, while product ids go as the id object in obj.
            msg.arg1    = StringUtils.toInt(post.getId());

            MessageDispatcher.getInstance().sendMessage(msg);
        } else if (collectType == 3) {
            CollectProductBean.ProductInfo product  = (CollectProductBean.ProductInfo) item.bean;
            Message msg = Message.obtain();
            msg.what    = MessageCodes.SHOW_PRODUCT_DETAIL;
            msg.obj     = product.getId();

            MessageDispatcher.getInstance().sendMessage(msg);
        }
    }

    void showLoadError(int errorCode) {
        // Whatever the error code, the refresh header is closed and the empty view is hidden.
        refreshLayout.refreshComplete();
        emptyView.setVisibility(View.GONE);

        // Code 3 stops here and leaves the list and the loading layout as they were.
        if (errorCode != 3) {
            // When the store reports a network error, the full-page layout switches to the
            // no-network image with the retry text, and RetryClickListener handles its button.
            if (collectStore.hasNetworkError()) {
                loadingLayout.setVisibility(View.VISIBLE);
                loadingLayout.setBgContent(
                        R.drawable.no_network,
                        ResourceUtils.getString2(R.string.homepage_network_error_retry),
                        true);
            } else {
                loadingLayout.setVisibility(View.GONE);

                // Example: code 1 shows the data error toast, while any other code, such as -1000,
                // shows the network error toast.
                if (errorCode == 1)
                    showDataError();
                else
                    showNetworkError();

                // Marks load-more as failed so that its footer shows the retry message.
                loadMoreContainer.loadMoreError(0, ResourceUtils.getString2(R.string.homepage_network_error_retry));
            }
        }
    }

    /**
     * newItems is treated as the full list to show: items is cleared and refilled rather than
     * appended to, and updateItems is not used.
     */
    final void onDataLoaded(ArrayList newItems, ArrayList updateItems)
    {
        refreshLayout.refreshComplete();
        // The empty view appears only when nothing came back and the store has no further pages;
        // for example, 0 items with hasMore true keeps it hidden.
        if(newItems.size() == 0 && !collectStore.hasMore())
            emptyView.setVisibility(View.VISIBLE);
        else
            emptyView.setVisibility(View.GONE);
        // Passing hasMore tells the container whether auto load-more should keep firing.
        loadMoreContainer.loadMoreFinish(false, collectStore.hasMore());
        loadingLayout.setVisibility(View.GONE);

        items.clear();
        items.addAll(newItems);
        adapter.notifyDataSetChanged();
    }

    /** 加载收藏数据，加载更多时传true */
    void loadData(boolean loadMore) {
        // Refresh and retry call this with false, and load-more calls it with true; the store
        // decides what each flag fetches.
        collectStore.load(loadMore, dataCallback);
    }

    final void confirmDelete(int count)
    {
        // Example: a count of 3 puts 3 in place of #del_count# in the confirm text; replaceAll
        // reads the placeholder as a regex, and it contains no special characters.
        String tag  = ResourceUtils.getString2(R.string.collect_delete_confirm_text).replaceAll("#del_count#", String.valueOf(count));
        SimpleTextDialog  dialog    = new SimpleTextDialog(context);
        dialog.setText(tag);
        dialog.addYesNoButton();
        dialog.setRecommendButton(144471);
        // ConfirmDeleteListener calls deleteSelected only for one specific button id.
        dialog.setOnClickListener(new ConfirmDeleteListener(this));
        dialog.show();
    }

    final void deleteSelected()
    {
        // The dialog goes to DeleteCallback, which dismisses it through dismissDialogDelayed on
        // both success and failure.
        LoadingDialog loadingdialog  = new LoadingDialog(context);
        loadingdialog.setMessage(R.string.deletting);
        loadingdialog.show();
        collectStore.deleteSelected(new DeleteCallback(this,
                loadingdialog));
    }

    void dismissDialogDelayed(LoadingDialog loadingdialog)
    {
        // The dismissal is posted through TaskScheduler with a 500 delay instead of closing the
        // dialog at once.
        TaskScheduler.postDelayed(2, new DismissDialogTask(this,
                loadingdialog), 500L);
    }

    private void showDataError()
    {
        ToastUtils.showToast(context, R.string.homepage_data_error);
    }

    private void showNetworkError()
    {
        ToastUtils.showToast(context, R.string.homepage_network_error);
    }
}
