/*
 * Page that lists either replies to the user or agree messages, chosen by type, loading them in
 * batches through a MessagePresenter and appending each batch to one shared messages list.
 * refreshView rebuilds the list adapter and, depending on the network, shows either the list or a
 * retry layout, and installs the load-more handler that matches the type. loadData then asks the
 * presenter for the next batch, and results come back through onDataLoaded. Loads are started by a
 * refresh event, a window state of 1, the retry button, reload and the list's automatic load-more.
 */
package com.valbeto.ttclub.account.message;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.account.message.items.ReplyMeAdapter;
import com.valbeto.ttclub.account.session.MessagePresenter;
import com.valbeto.ttclub.account.session.MessagePresenter.LoadCallback;
import com.valbeto.ttclub.bean.account.ExternalLinksHelperParam;
import com.valbeto.ttclub.bean.account.ReplyMeMsgArray.MsgArrayObj.MsgArrays;
import com.valbeto.ttclub.framework.ActionListener;
import com.valbeto.ttclub.framework.BasePage;
import com.valbeto.ttclub.framework.Constants;
import com.valbeto.ttclub.framework.Event;
import com.valbeto.ttclub.framework.EventBus;
import com.valbeto.ttclub.loadmore.LoadMoreListViewContainer;
import com.valbeto.ttclub.stat.Analytics;
import com.valbeto.ttclub.util.ExternalLinksHandler;
import com.valbeto.ttclub.util.NetworkUtils;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.widget.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 回复我和点赞的消息列表
 */
public class RelationshipPage extends BasePage implements OnItemClickListener, LoadCallback {
    /**
     * Package-visible so RetryClickListener can switch it to its loading state.
     */
    LoadingLayout loadingLayout;

    private ImageView noDataView;

    private LoadMoreListViewContainer loadMoreContainer;
    private ListView listView;
    private ReplyMeAdapter adapter;

    /**
     * 评论和点赞的列表数据
     */
    private List<MsgArrays> messages = new ArrayList<MsgArrays>();

    
    /**
     * 消息的类型（1:评论  其他:点赞）
     */
    private int type;

    /**
     * Package-visible so the load-more handlers call whichever presenter the page holds when they
     * fire; reload replaces it with a new one.
     */
    MessagePresenter presenter;
    
    public RelationshipPage(Context context, ActionListener listener) {
        super(context, listener);
        View relationshipView = View.inflate(getContext(), R.layout.account_relationship_layout, null);
        getBaseLayer().addView(relationshipView, getContentLPForBaseLayer());
        // 初始化
        EventBus.getInstance().subscribe(this, Constants.EventType.MESSAGE_LIST_REFRESH);
        presenter = new MessagePresenter();
        presenter.setCallback(this);
        // Must run before setType or refreshView, since both dereference the views found here.
        bindViews(relationshipView);
        Analytics.onPageStart("myself_reply");
    }

    @Override
    public void notify(Event event) {
        // A refresh event rebuilds the adapter over the current messages and requests another
        // batch; unlike reload, it does not clear messages first.
        if (event.what == Constants.EventType.MESSAGE_LIST_REFRESH) {
            refreshView();
            loadData();
        }
    }
    
    /**
     * Starts over: a fresh presenter with this page as callback, an emptied messages list, then a
     * load for the current type.
     */
    public void reload() {
        presenter = new MessagePresenter();
        presenter.setCallback(this);
        messages.clear();
        loadData();
    }

    private void bindViews(View relationshipView) {
        listView = (ListView) relationshipView.findViewById(R.id.account_relationship_list_view);
        loadMoreContainer = (LoadMoreListViewContainer) relationshipView.findViewById(R.id.account_relationship_list_view_container);
        noDataView = (ImageView) relationshipView.findViewById(R.id.account_relationship_no_data);
        loadingLayout = (LoadingLayout) relationshipView.findViewById(R.id.account_loading_layout);
    }

    /**
     * Only rebuilds the view for the new type; it does not request any data.
     */
    public void setType(int type) {
        this.type = type;
        refreshView();
    }

    /**
     * Runs on every setType, refresh event and retry, installing a new adapter and a new load-more
     * handler each time.
     */
    final void refreshView() {
        setupList();
        if (NetworkUtils.isConnected2()) {//有网络
            loadingLayout.setVisibility(View.GONE);
            loadMoreContainer.setVisibility(View.VISIBLE);
            // Type 1 gets the reply title and handler; every other value, including the default 0,
            // gets the agree ones.
            if (1 == type) {// [评论我]的列表
                setTitle(R.string.account_message_reply_me);
                bindReplyLoadMore();
            }else{
                setTitle(R.string.account_message_agree);
                bindAgreeLoadMore();
            }
            
        } else {//无网络   
            loadingLayout.setVisibility(View.VISIBLE);
            loadMoreContainer.setVisibility(View.GONE);
        }
    }

    private void bindReplyLoadMore() {
        loadMoreContainer.setLoadMoreHandler(new ReplyLoadMoreHandler(this));
    }
    
    private void bindAgreeLoadMore() {
        loadMoreContainer.setLoadMoreHandler(new AgreeLoadMoreHandler(this));
    }
    /**
     * The new adapter is built over the same messages list that onDataLoaded appends to.
     */
    private void setupList() {
        setupLoadingLayout();
        listView.setOnItemClickListener(this);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setAutoLoadMore(true);
        adapter = new ReplyMeAdapter(getContext(), messages);
        listView.setAdapter(adapter);
    }

    private void setupLoadingLayout() {
        loadingLayout.setBgContent(R.drawable.no_network, ResourceUtils.getString2(R.string.homepage_network_error_retry), true);
        loadingLayout.setBtnOnClickListener(new RetryClickListener(this));
    }

    /**
     * Appends rather than replaces, so each batch adds to the earlier ones; hasMore is passed to
     * loadMoreFinish as its second argument.
     */
    @Override
    public void onDataLoaded(List<MsgArrays> msgs, boolean hasMore) {
        messages.addAll(msgs);
        if (hasMore) {
            loadMoreContainer.loadMoreFinish(false, true);
        } else {
            loadMoreContainer.loadMoreFinish(false, false);
        }

        // Emptiness is judged on the whole list, not on the batch: an empty batch after earlier
        // rows keeps the list visible.
        if (messages.size() == 0) {
            noDataView.setVisibility(View.VISIBLE);
            loadMoreContainer.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.GONE);
            loadMoreContainer.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }
    }

    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Analytics.onPageStart("replyllist_click");
        // position indexes messages directly, since no header rows are added to this list view.
        MsgArrays msgArrays = messages.get(position);
        ExternalLinksHelperParam param = new ExternalLinksHelperParam();
        param.setMsgObj(msgArrays);
        // Passes the whole message plus its target post id and type to ExternalLinksHandler.
        param.setId(msgArrays.getToPostId());
        param.setType(msgArrays.getType());
        new ExternalLinksHandler().handle(param);
    }

    @Override
    protected void onWindowStateChange(int state) {
        super.onWindowStateChange(state);
        // Each change to window state 1 requests another batch for the current type.
        if (1 == state) {
            loadData();
        }
    }
    
    /**
     * Uses the same type test as refreshView, so type 1 loads replies and any other value loads
     * agree messages.
     */
    final void loadData() {
        if (1 == type) {
            presenter.loadReplyMessages();
        } else {
            presenter.loadAgreeMessages();
        }
    }
}
