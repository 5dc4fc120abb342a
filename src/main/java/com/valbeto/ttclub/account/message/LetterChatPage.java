/*
 * Shows a letter conversation with one user, or the official-account message stream, and lets the
 * user send text, emoji or goods and order details. setupWindow must run first: it picks the mode
 * from the LetterChatParamBean and stores the dialog, user id and role. Null dialogs means
 * official account, role "6" means goods chat and a non-empty user id means plain chat. A
 * ChatLauncher presenter performs every load and send and reports back through onLettersLoaded,
 * onLetterSent and onBlackFlagChanged. The package's listener classes read the package-private
 * fields directly. EventBus subscriptions are made in the constructor and dropped on window state
 * 13.
 */
package com.valbeto.ttclub.account.message;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.milemex.ttclub.R;
import com.valbeto.ttclub.account.message.items.MessageChatAdapter;
import com.valbeto.ttclub.account.session.ChatLauncher;
import com.valbeto.ttclub.bean.account.LetterChatParamBean;
import com.valbeto.ttclub.bean.account.MessageDialogLetters;
import com.valbeto.ttclub.bean.account.MessageDialogs;
import com.valbeto.ttclub.emoji.EmotionKeyBoard;
import com.valbeto.ttclub.framework.ActionListener;
import com.valbeto.ttclub.framework.BasePage;
import com.valbeto.ttclub.framework.DeviceManager;
import com.valbeto.ttclub.framework.Event;
import com.valbeto.ttclub.framework.EventBus;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.framework.Constants.EventType;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.framework.ui.TitleBar;
import com.valbeto.ttclub.framework.ui.TitleBarActionItem;
import com.valbeto.ttclub.util.NetworkUtils;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.StringUtils;
import com.valbeto.ttclub.util.TaskScheduler;
import com.valbeto.ttclub.util.ToastUtils;
import com.valbeto.ttclub.widget.ActionSheetPanel;
import com.valbeto.ttclub.widget.AlphaTextView;
import com.valbeto.ttclub.widget.LoadingLayout;
import com.valbeto.ttclub.widget.TTRefreshHeader;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class LetterChatPage extends BasePage implements View.OnClickListener, ChatLauncher.LetterChatCallback {
    ListView listView;
    private LinearLayout goodsLayout;
    private SimpleDraweeView goodsImageView;
    private TextView goodsTitleView;
    private TextView goodsPriceView;
    private AlphaTextView sendButton;
    private LetterChatParamBean chatParams;
    /**
     * Stays null in official-account mode; methods that dereference it are reached only in the
     * other modes.
     */
    MessageDialogs dialogs;
    private TitleBarActionItem titleBarItem;
    MessageChatAdapter chatAdapter;
    private PtrClassicFrameLayout refreshLayout;
    /**
     * The value "6" selects goods mode in refreshChat, loadMessages and RefreshHandler alike.
     */
    String userRoleId;
    String userId;
    LoadingLayout loadingLayout;
    private EmotionKeyBoard emotionKeyBoard;
    /**
     * Accumulated letters shared with the adapter: older batches from pull-down go to the head,
     * other batches go to the tail.
     */
    private List<MessageDialogLetters> letters = new ArrayList<>();
    /**
     * Changed only by pull-down (code 1) results; RefreshHandler reads it to decide whether to
     * request more.
     */
    boolean hasMore = true;
    ChatLauncher presenter;

    public LetterChatPage(Context context, ActionListener pageActionListener) {
        super(context, pageActionListener);
        setLaunchMode(2);
        View view = View.inflate(getContext(), R.layout.account_message_letter_chat_layout, null);
        getBaseLayer().addView(view, getContentLPForBaseLayer());
        presenter = new ChatLauncher(getContext());
        // The callback is set before any load can be issued, so no presenter result arrives
        // without a receiver.
        presenter.setCallback(this);
        initTitleBar();
        bindViews(view);
        // Both subscriptions are paired with the unsubscribes for window state 13 in
        // onWindowStateChange.
        EventBus.getInstance().subscribe(this, EventType.MESSAGE_RELOAD);
        EventBus.getInstance().subscribe(this, EventType.SCROLL_CHAT_TO_BOTTOM);
    }

    @Override
    public void notify(Event event) {
        super.notify(event);
        // Rebuilding the chat UI needs dialogs, so official mode skips it and only reloads the
        // letters.
        if (event.what == EventType.MESSAGE_RELOAD) {
            if (dialogs != null) {
                refreshChat();
            }
            loadMessages();
        } else if (event.what == EventType.SCROLL_CHAT_TO_BOTTOM) {
            // The 200 ms delay gives the list time to lay out new rows before ScrollToBottomTask
            // jumps to the last one.
            TaskScheduler.postDelayed(2,
                    new ScrollToBottomTask(this),
                    200L);
        }
    }

    private void bindViews(View view) {
        goodsLayout = (LinearLayout) view.findViewById(R.id.ta_she_secretary_good);
        goodsImageView = (SimpleDraweeView) view.findViewById(R.id.ta_she_secretary_good_image);
        goodsTitleView = (TextView) view.findViewById(R.id.ta_she_secretary_good_title);
        goodsPriceView = (TextView) view.findViewById(R.id.ta_she_secretary_good_price);

        listView = (ListView) view.findViewById(R.id.account_message_chat_details);
        refreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.account_message_chat_refresh);

        loadingLayout = (LoadingLayout) view.findViewById(R.id.account_loading_layout);
        // The retry button reruns refreshChat and loadMessages through ReloadClickListener.
        loadingLayout.setBtnOnClickListener(new ReloadClickListener(this));
        loadingLayout.setDefaultLoading();

        emotionKeyBoard = (EmotionKeyBoard) view.findViewById(R.id.emoji_keyboard);
        sendButton = (AlphaTextView) view.findViewById(R.id.ta_she_secretary_good_send);
        sendButton.setOnClickListener(this);
    }

    private void initEmotionKeyBoard() {
        emotionKeyBoard.setVisibility(View.VISIBLE);
        emotionKeyBoard.setEmotionButtonVisible(true);
        emotionKeyBoard.setOnPostButtonOnClickListener(new EmotionPostListener(this));
    }

    private void initTitleBar() {
        ArrayList<TitleBarActionItem> items = new ArrayList<TitleBarActionItem>(1);
        titleBarItem = new TitleBarActionItem(getContext());
        Drawable drawable = ResourceUtils.getDrawable2(R.drawable.account_message_chat_details_more);
        titleBarItem.setDrawable(drawable);
        items.add(titleBarItem);
        TitleBar titlebar = (TitleBar) getTitleBar();
        titlebar.setActionItems(items);
    }

    @Override
    public void onTitleBarActionItemClick(int index) {
        // There is only one action item, so any index opens the blacklist sheet.
        showBlacklistSheet();
    }

    private void showBlacklistSheet() {
        ActionSheetPanel panel = new ActionSheetPanel(getContext());
        ActionSheetPanel.ActionSheetItem item = new ActionSheetPanel.ActionSheetItem();
        item.id = "0";
        // The title offers the opposite of the current state: flag "0" offers blacklisting, any
        // other value offers cancelling it.
        if ("0".equals(dialogs.getPullBlackFlag())) {
            item.title = ResourceUtils.getString2(R.string.account_message_black);
        } else {
            item.title = ResourceUtils.getString2(R.string.account_message_cancel_black);
        }
        panel.addSheetItem(item);
        panel.setSheetItemClickListener(new BlacklistSheetListener(this));
        panel.showPanel();
    }

    public void setupWindow(LetterChatParamBean params) {
        chatParams = params;
        // A null dialogs object is what selects official-account mode; every later mode check
        // depends on the fields set here.
        dialogs = params.getMessageDialogs();

        if (null == dialogs) {
            showOfficialAccount();
        } else {
            userRoleId = dialogs.getUserRoleId();
            userId = dialogs.getUserId();

            refreshChat();
        }
    }

    private void showOfficialAccount() {
        setTitle(R.string.account_message_official_title);
        setupChatList();
        emotionKeyBoard.setVisibility(View.GONE);
        hideGoodsAndActions();
    }

    /**
     * When offline, the list is hidden and the loading layout shows a network error;
     * ReloadClickListener calls this again to retry.
     */
    final void refreshChat() {
        if (NetworkUtils.isConnected2()) {
            loadingLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);

            initEmotionKeyBoard();
            String nickname = dialogs.getNickname();
            // An empty nickname falls back to a default title string.
            if (StringUtils.isEmpty(nickname)) {
                setTitle(R.string.account_message_chat_default_title);
            } else {
                setTitle(nickname);
            }

            setupChatList();

            // These mode checks are made in the same order as in loadMessages, so the UI and the
            // request always agree.
            if ("6".equals(userRoleId)) {
                showGoodsCard();
            } else if (!TextUtils.isEmpty(userId)) {
                hideGoodsCard();
            } else {
                // Neither role "6" nor a user id: the input and the more icon are hidden, as in
                // official mode.
                emotionKeyBoard.setVisibility(View.GONE);
                hideGoodsAndActions();
            }
        } else {
            loadingLayout.setVisibility(View.VISIBLE);
            loadingLayout.setDefaultNetworkError(true);
            refreshLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onWindowStateChange(int state) {
        super.onWindowStateChange(state);
        // State 1 starts loading, states 4 and 5 hide the soft keyboard, and state 13 removes the
        // EventBus subscriptions made in the constructor.
        if (state == 1) {
            loadMessages();
        } else if (state == 4 || state == 5) {
            DeviceManager.getInstance().hideSoftInput();
        } else if (state == 13) {
            EventBus.getInstance().unsubscribe(this, EventType.MESSAGE_RELOAD);
            EventBus.getInstance().unsubscribe(this, EventType.SCROLL_CHAT_TO_BOTTOM);
        }
    }

    final void loadMessages() {
        if ("6".equals(userRoleId)) {
            // Goods chat and plain chat issue the same request; the last argument 0 marks an
            // initial load, so onLettersLoaded clears the list first.
            presenter.loadLetters(dialogs.getDialogId(), 1, 0);
        } else if (!TextUtils.isEmpty(userId)) {
            presenter.loadLetters(dialogs.getDialogId(), 1, 0);
        } else {
            // Official mode also passes 0, which is handled as the initial load.
            presenter.loadOfficialLetters(0);
        }
    }

    private void showGoodsCard() {
        // Clearing the icon leaves the title bar item with no visible image in goods mode.
        titleBarItem.setDrawable(null);
        String imageUrl = chatParams.getImageUrl();
        String title = chatParams.getTitle();
        String price = chatParams.getPrice();
        // The card is shown only when image, title and price are all non-empty; any missing one
        // hides it.
        if (StringUtils.isEmpty(imageUrl) || StringUtils.isEmpty(title)
                || StringUtils.isEmpty(price)) {
            goodsLayout.setVisibility(View.GONE);
        } else {
            goodsLayout.setVisibility(View.VISIBLE);
            goodsImageView.setImageURI(Uri.parse(imageUrl));
            goodsTitleView.setText(title);
            // The price gets a yuan sign prefix, so "12.50" shows as "￥12.50".
            goodsPriceView.setText("￥" + price);
            // Type 12 relabels the button for orders; onClick checks the same type to decide what
            // gets sent.
            if (chatParams.getType() == 12) {
                sendButton.setText(ResourceUtils.getString2(R.string.account_message_send_order));
            }
        }
    }

    private void hideGoodsCard() {
        goodsLayout.setVisibility(View.GONE);
    }

    private void hideGoodsAndActions() {
        titleBarItem.setDrawable(null);
        goodsLayout.setVisibility(View.GONE);
    }

    private void setupChatList() {
        // Each call makes a new adapter, so rows already shown are replaced once the next load
        // reports.
        chatAdapter = new MessageChatAdapter(this.getContext());
        listView.setAdapter(chatAdapter);

        // The previous header is unregistered before the new one is added, so a repeated setup
        // does not leave two headers receiving pull callbacks.
        if (refreshLayout.getHeaderView() instanceof TTRefreshHeader) {
            refreshLayout.removePtrUIHandler((TTRefreshHeader) refreshLayout.getHeaderView());
        }
        TTRefreshHeader header = new TTRefreshHeader(getContext());
        PtrFrameLayout.LayoutParams layoutParams = new PtrFrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        header.setLayoutParams(layoutParams);
        header.setPadding(0, 15, 0, 15);
        // The header stays open for at least 800 ms and takes 800 ms to close, even if the load
        // returns sooner.
        refreshLayout.setLoadingMinTime(800);
        refreshLayout.setDurationToCloseHeader(800);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        refreshLayout.setPullToRefresh(false);
        refreshLayout.isKeepHeaderWhenRefresh();

        refreshLayout.setPtrHandler(new RefreshHandler(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
            case R.id.ta_she_secretary_good_send:
                // Type 12 sends the order summary as plain text; otherwise the goods title is sent
                // with type "4", a fixed link label and the spId. Either way the card is hidden
                // after sending.
                if (chatParams.getType() == 12) {
                    sendText(getOrderContent());
                    goodsLayout.setVisibility(View.GONE);
                } else {
                    presenter.sendLetter(
                            dialogs.getDialogId(),
                            dialogs.getUserId(),
                            chatParams.getTitle(),
                            "4",
                            "查看详情",
                            chatParams.getSpId());
                    goodsLayout.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Builds three lines from the id, price and time labels, each line after the first starting
     * with a space. For example, spId "A1" and price "9" give idLabel+"A1\n "+priceLabel+"9\n
     * "+timeLabel+time.
     */
    private String getOrderContent() {
        StringBuffer sb = new StringBuffer();
        sb.append(ResourceUtils.getString2(R.string.account_message_order_id))
                .append(chatParams.getSpId() + "\n")
                .append(" ")
                .append(ResourceUtils.getString2(R.string.account_message_order_price))
                .append(chatParams.getPrice() + "\n")
                .append(" ")
                .append(ResourceUtils.getString2(R.string.account_message_order_time))
                .append(chatParams.getTime());
        return sb.toString();
    }

    // code: 0 initial load, 1 older letters from pull-down, 2 reload of the latest letters
    @Override
    public void onLettersLoaded(List<MessageDialogLetters> data, boolean hasMore, int code) {
        if (loadingLayout.isShown()) {
            loadingLayout.setVisibility(View.GONE);
        }

        // Code 1 puts the batch at the head, code 0 clears the list first, and code 2 appends. For
        // example, 20 held letters plus a code 1 batch of 10 gives 30, with the new 10 at indexes
        // 0 to 9.
        boolean addHead = false;
        if (code == 1) {
            addHead = true;
        }
        if (code == 0) {
            letters.clear();
        }
        if (addHead) {
            letters.addAll(0, data);
        } else {
            letters.addAll(data);
        }
        // The adapter gets the full list plus the batch size and the head flag.
        chatAdapter.setData(letters, data.size(), addHead);
        int position = -1;
        switch (code) {
            case 0:
            case 2:
                // Initial loads and reloads after sending jump to the last row.
                position = chatAdapter.getCount() - 1;
                listView.setSelection(position);
                break;
            case 1:
                // Pull-down loads select the adapter's unread start, reset to 0 when it falls past
                // the end; only this branch updates hasMore.
                position = chatAdapter.getUnreadStart();
                if (position >= chatAdapter.getCount()) {
                    position = 0;
                }
                this.hasMore = hasMore;
                listView.setSelection(position);
                break;
            default:
                break;
        }
    }

    @Override
    public void onLetterSent() {
        // After a send, the latest letters are reloaded with code 2, so the new letter is appended
        // and the list scrolls to the bottom.
        presenter.loadLetters(
                dialogs.getDialogId(),
                1,
                2);
    }

    @Override
    public void onBlackFlagChanged() {
        // BlacklistSheetListener has already stored the new flag, so "0" here means the user was
        // just removed from the blacklist.
        if ("0".equals(dialogs.getPullBlackFlag())) {
            ToastUtils.showToast(getContext(), ResourceUtils.getString2(R.string.account_personal_blacklist_cancel), Toast.LENGTH_SHORT);
        } else {
            ToastUtils.showToast(getContext(), R.string.account_message_blacked, Toast.LENGTH_SHORT);
            // Blacklisting also broadcasts USER_BLACKLISTED and hands off to ChatBlacklistHandler.
            MessageDispatcher.getInstance().sendMessage(MessageCodes.USER_BLACKLISTED);
            ChatBlacklistHandler.handleBlacklisted(this, true);
        }
    }

    final void sendEmotionContent() {
        String content = emotionKeyBoard.getEmotionEditContent();
        // Empty input shows a tip and sends nothing.
        if (StringUtils.isEmpty(content)) {
            ToastUtils.showToast(getContext(), R.string.community_post_no_content_tip);
        } else {
            sendText(content);
        }
    }

    private void sendText(String content) {
        presenter.sendLetter(
                dialogs.getDialogId(),
                dialogs.getUserId(),
                content,
                null,
                null,
                null);
        // The input is cleared as soon as the request is issued, before the presenter reports any
        // result.
        emotionKeyBoard.setEmotionEditContent(null);
    }
}
