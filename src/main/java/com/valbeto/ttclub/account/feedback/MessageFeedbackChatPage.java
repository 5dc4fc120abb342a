/*
 * Shows the message thread of one feedback entry, with a pull-to-refresh list and an emoji input
 * for replies. setData puts the entry at the head of messages. If the network is up, refreshData
 * then binds FeedbackAdapter to that same list and asks a new FeedbackRepository to load the
 * thread. With no network, or after a failed load, the retry layer replaces the list. Results come
 * back through onFeedbackLoaded, which either replaces the thread or inserts older messages, and
 * keeps the entry itself first in both cases. ChatRefreshHandler, ReloadClickListener and
 * EmotionKeyBoardListener call back into this page.
 */
package com.valbeto.ttclub.account.feedback;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.account.feedback2.FeedbackAdapter;
import com.valbeto.ttclub.account.session.FeedbackRepository;
import com.valbeto.ttclub.bean.account.FeedbackBean;
import com.valbeto.ttclub.emoji.EmotionKeyBoard;
import com.valbeto.ttclub.framework.ActionListener;
import com.valbeto.ttclub.framework.BasePage;
import com.valbeto.ttclub.framework.DeviceManager;
import com.valbeto.ttclub.util.NetworkUtils;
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
 * 消息记录聊天页面
 */
public class MessageFeedbackChatPage extends BasePage implements FeedbackRepository.FeedbackListener {

    // true when the loaded messages replace the list, false when earlier ones are prepended
    boolean isRefreshing = true;
    /**
     * 聊天列表
     */
    ListView listView;

    /**
     * 下拉刷新layout
     */
    private PtrClassicFrameLayout refreshLayout;

    LoadingLayout loadingLayout;

    /**
     * 表情输入框
     */
    private EmotionKeyBoard emojiKeyboard;

    /**
     * 消息记录
     */
    private List<FeedbackBean.FeedbackInfo> messages = new ArrayList<>();

    private FeedbackAdapter chatAdapter;

    /**
     * The entry whose thread is shown. Its contentId is the key for both loading and replying, so
     * setData must run before either.
     */
    FeedbackBean.FeedbackInfo feedbackInfo;

    /**
     * Stays null until refreshData runs with a network connection; sendMessage refuses to send
     * while it is null.
     */
    FeedbackRepository feedbackRepository;

    /**
     * Holds the hasMore flag from the latest repository result.
     */
    boolean hasMoreData = true;


    public MessageFeedbackChatPage(Context context, ActionListener actionListener) {
        super(context, actionListener);

        setTitle(R.string.account_message_feedback_content_title);

        View contentView = View.inflate(getContext(), R.layout.account_message_letter_chat_layout, null);
        getBaseLayer().addView(contentView, getContentLPForBaseLayer());

        // bindViews must run first, because each setup step uses the views it looks up.
        bindViews(contentView);
        setupLoadingLayout();
        setupEmojiKeyboard();
        setupRefreshHeader();
    }

    private void bindViews(View contentView) {
        refreshLayout = (PtrClassicFrameLayout) contentView.findViewById(R.id.account_message_chat_refresh);
        listView = (ListView) contentView.findViewById(R.id.account_message_chat_details);
        loadingLayout = (LoadingLayout) contentView.findViewById(R.id.account_loading_layout);
        emojiKeyboard = (EmotionKeyBoard) contentView.findViewById(R.id.emoji_keyboard);
    }

    public void setData(FeedbackBean.FeedbackInfo info) {
        this.feedbackInfo = info;
        // Puts the entry first so the list shows it before the thread has loaded.
        messages.add(0, info);
        refreshData();
    }

    @Override
    protected void onWindowStateChange(int what) {
        super.onWindowStateChange(what);

        // States 4 and 5 both hide the soft keyboard.
        if (what == 4) {
            DeviceManager.getInstance().hideSoftInput();
        } else if (what == 5) {
            DeviceManager.getInstance().hideSoftInput();
        }
    }

    final void refreshData() {
        // Each online call rebuilds the adapter and the repository around the same messages list,
        // so a retry starts a fresh load with a freshly registered listener.
        if (NetworkUtils.isConnected2()) {
            loadingLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            chatAdapter = new FeedbackAdapter(getContext(), messages);
            listView.setAdapter(chatAdapter);
            feedbackRepository = new FeedbackRepository(getContext());
            feedbackRepository.setFeedbackListener(MessageFeedbackChatPage.this);
            feedbackRepository.loadFeedback(this.feedbackInfo.contentId);
        } else {
            loadingLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        }
    }

    private void setupLoadingLayout() {
        loadingLayout.setBgContent(R.drawable.no_network, ResourceUtils.getString2(R.string.homepage_network_error_retry), true);
        loadingLayout.setBtnOnClickListener(new ReloadClickListener(this));
    }

    private void setupEmojiKeyboard() {
        emojiKeyboard.setVisibility(View.VISIBLE);
        emojiKeyboard.setEmotionButtonVisible(true);
        emojiKeyboard.setOnPostButtonOnClickListener(new EmotionKeyBoardListener(this));
    }

    private void setupRefreshHeader() {
        final TTRefreshHeader header = new TTRefreshHeader(getContext());
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, 15, 0, 15);
        // The minimum refresh display time and the header closing animation both last 800 ms.
        refreshLayout.setLoadingMinTime(800);
        refreshLayout.setDurationToCloseHeader(800);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        refreshLayout.setPullToRefresh(false);
        refreshLayout.isKeepHeaderWhenRefresh();
        refreshLayout.setPtrHandler(new ChatRefreshHandler(this));
    }

    final void sendMessage() {

        // Blank input only shows a hint. Otherwise the reply is sent under the entry's contentId
        // and the input is cleared.
        String content = emojiKeyboard.getEmotionEditContent().toString();

        if (StringUtils.isEmpty(content)) {
            ToastUtils.showToast(getContext(), R.string.community_post_no_content_tip);
        } else {
            if (feedbackRepository == null) {
                ToastUtils.showToast(getContext(), R.string.homepage_network_error_retry);
                return;
            }
            feedbackRepository.sendReply(this.feedbackInfo.contentId,content);
            emojiKeyboard.setEmotionEditContent(null);
        }
    }

    @Override
    public void onFeedbackLoaded(List<FeedbackBean.FeedbackInfo> infos, boolean hasMore) {
        // When replacing, messages becomes the entry followed by the loaded list, and the view
        // jumps to the last row. When loading older messages, the code expects the entry at index
        // 0. It removes the entry, inserts the results in front of the rest and puts the entry
        // back: [E, a, b] with [x, y] gives [E, x, y, a, b]. The view then goes to the top and
        // isRefreshing is reset to true.
        if (isRefreshing) {
            messages.clear();
            messages.add(0,this.feedbackInfo);
            messages.addAll(infos);
        } else {
            messages.remove(0);
            messages.addAll(0, infos);
            messages.add(0,this.feedbackInfo);
        }
        hasMoreData = hasMore;
        chatAdapter.notifyDataSetChanged();

        if (isRefreshing) {
            listView.setSelection(messages.size() - 1);
        } else {
            isRefreshing = true;
            listView.setSelection(0);
        }
    }

    @Override
    public void onLoadFailed() {
        // A failed load shows the retry layout; the user retries from there.
        loadingLayout.setBgContent(R.drawable.no_network, ResourceUtils.getString2(R.string.homepage_network_error_retry), true);
        // Swaps the visible layers so the retry screen replaces the list.
        loadingLayout.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
    }
}
