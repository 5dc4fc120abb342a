package com.valbeto.ttclub.account.message;

import android.content.Context;
import android.view.View;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.account.message.widget.LoadingPagerView;
import com.valbeto.ttclub.account.message.widget.MessageView;
import com.valbeto.ttclub.account.session.MessageListPresenter;
import com.valbeto.ttclub.account.session.UnreadCountManager;
import com.valbeto.ttclub.bean.account.MessageDialogs;
import com.valbeto.ttclub.bean.account.MessageUnreadCountBean;
import com.valbeto.ttclub.framework.ActionListener;
import com.valbeto.ttclub.framework.BasePage;
import com.valbeto.ttclub.framework.Event;
import com.valbeto.ttclub.framework.EventBus;
import com.valbeto.ttclub.framework.Constants.EventType;
import com.valbeto.ttclub.framework.ui.TitleBar;
import com.valbeto.ttclub.framework.ui.TitleBarActionItem;
import com.valbeto.ttclub.loadmore.LoadMoreListViewContainer;
import com.valbeto.ttclub.stat.Analytics;
import com.valbeto.ttclub.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Page listing letter dialogs, with edit-mode deletion and load-more paging.
 */
public class MessageListPage extends BasePage implements MessageListPresenter.MessageListCallback {
    MessageListPresenter presenter;
    private LoadingPagerView loadingPager;
    private LoadMoreListViewContainer loadMoreContainer;
    MessageView messageView;
    private TitleBarActionItem editItem;
    private boolean editMode = false;
    private List<MessageDialogs> dialogs = new ArrayList<>();
    int page = 1;
    private MessageUnreadCountBean.Data unreadData;
    private List<MessageDialogs> selectedDialogs;

    public MessageListPage(Context context, ActionListener pageActionListener) {
        super(context, pageActionListener);
        setTitle(R.string.account_message_title);
        messageView = new MessageView(context);
        Analytics.onPageStart("messagelist_view");

        // Both subscriptions are released in onWindowStateChange at state 13, so add and remove
        // them in pairs.
        EventBus.getInstance().subscribe(this, EventType.MESSAGE_RELOAD);
        EventBus.getInstance().subscribe(this, EventType.UNREAD_COUNT_CHANGED);

        presenter = new MessageListPresenter(getContext());
        presenter.setCallback(this);

        loadingPager = new ListLoadingPager(this, getContext());
        getBaseLayer().addView(loadingPager, getContentLPForBaseLayer());

        initTitleBar();
        bindViews(messageView);
        setupListeners();
    }

    @Override
    public void notify(Event event) {
        super.notify(event);
        if (event.what == EventType.MESSAGE_RELOAD) {
            // This reinstalls the listeners and then requests page 1.
            setupListeners();
            presenter.loadPage(1);
        } else if (event.what == EventType.UNREAD_COUNT_CHANGED) {
            refreshUnread();
        }
    }

    private void bindViews(View view) {
        loadMoreContainer = (LoadMoreListViewContainer) view.findViewById(R.id.account_message_load_more);
    }

    public void setupListeners() {
        messageView.setDeleteLetter(new DeleteLetterListener(this));
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreListener(this));
    }

    private void refreshUnread() {
        unreadData = UnreadCountManager.getUnreadCount();
        messageView.setUnread(unreadData);
    }

    private void initTitleBar() {
        ArrayList<TitleBarActionItem> items = new ArrayList<>(1);
        editItem = new TitleBarActionItem(getContext());
        editItem.setText(ResourceUtils.getString2(R.string.account_message_edit));
        items.add(editItem);
        TitleBar titlebar = (TitleBar) getTitleBar();
        titlebar.setActionItems(items);
    }

    @Override
    public void onTitleBarActionItemClick(int index) {
        // With no dialogs loaded, the edit toggle does nothing, so the title and the view stay in
        // step.
        if (dialogs.size() > 0) {
            editMode = !editMode;
            if (editMode) {
                editItem.setText(ResourceUtils.getString2(R.string.account_message_cancel));
            } else {
                editItem.setText(ResourceUtils.getString2(R.string.account_message_edit));
            }
            messageView.toggleEdit();
        }
    }

    @Override
    public void onDataLoaded(List<MessageDialogs> dialogsList, boolean hasMore) {
        loadingPager.setState(LoadingPagerView.State.SUCCESS);
        // Each result replaces the whole list, whichever page was requested.
        dialogs.clear();
        dialogs.addAll(dialogsList);
        if (hasMore) {
            loadMoreContainer.loadMoreFinish(false, true);
        } else {
            loadMoreContainer.loadMoreFinish(false, false);
        }
        messageView.setLetterList(dialogs);
    }

    @Override
    public void onDeleteSuccess() {
        // This removes the selection captured by the most recent deleteSelected call; a newer call
        // replaces it.
        dialogs.removeAll(selectedDialogs);
        messageView.setLetterList(dialogs);
    }

    final void deleteSelected() {
        // Checked dialogs are captured when the request is made; an empty selection is still sent.
        selectedDialogs = new ArrayList<>();
        for (MessageDialogs dialog : dialogs) {
            if (dialog.isCheck()) {
                selectedDialogs.add(dialog);
            }
        }
        presenter.deleteDialogs(selectedDialogs);
    }

    @Override
    protected void onWindowStateChange(int state) {
        super.onWindowStateChange(state);
        // State 13 unsubscribes and clears the unread counts, state 1 refreshes unread and retries
        // loading, and state 2 only refreshes unread.
        if (state == 13) {
            EventBus.getInstance().unsubscribe(this, EventType.MESSAGE_RELOAD);
            EventBus.getInstance().unsubscribe(this, EventType.UNREAD_COUNT_CHANGED);
            new UnreadCountManager().clear();
        } else if (1 == state) {
            refreshUnread();
            loadingPager.retry();
        } else if (2 == state) {
            refreshUnread();
        }
    }

}
