/*
 * Shows the comments for one source, with pull-to-refresh, load-more, and posting of new comments
 * or replies through an emoji keyboard. The constructor builds the views and wires small listener
 * objects that call back into package-private methods here. setupWindow must then create the
 * loader and sender, because loadComments and sendComment use them. Each successful load replaces
 * the whole list. replyTarget decides whether a send is a reply, and keyboard events from the
 * event bus toggle the dimmed background and the reply tip.
 */
package com.valbeto.ttclub.comment;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.community.CommentBean;
import com.valbeto.ttclub.bean.community.CommunitySendCommentResultBean;
import com.valbeto.ttclub.account.session.AccountManager;
import com.valbeto.ttclub.account.session.UserInfo2;
import com.valbeto.ttclub.common.ErrorHandler;
import com.valbeto.ttclub.community.CommunityAnimations;
import com.valbeto.ttclub.emoji.EmojiUtil;
import com.valbeto.ttclub.emoji.EmotionKeyBoard;
import com.valbeto.ttclub.framework.BasePage;
import com.valbeto.ttclub.framework.DeviceManager;
import com.valbeto.ttclub.framework.ActionListener;
import com.valbeto.ttclub.framework.Event;
import com.valbeto.ttclub.framework.EventBus;
import com.valbeto.ttclub.framework.Constants.EventType;
import com.valbeto.ttclub.loadmore.LoadMoreListViewContainer;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.StringUtils;
import com.valbeto.ttclub.util.ToastUtils;
import com.valbeto.ttclub.widget.LoadingLayout;
import com.valbeto.ttclub.widget.TTRefreshHeader;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class CommentListFragment extends BasePage {

    /**
     * The adapter is given this same list instance, which is cleared and refilled in place, so
     * changes show after notifyDataSetChanged.
     */
    private ArrayList<CommentBean> comments;

    private LoadingLayout loadingLayout;

    private LoadMoreListViewContainer loadMoreContainer;

    private PtrFrameLayout refreshLayout;

    private LinearLayout contentBg;

    /**
     * Package-private so RefreshHandler can check whether this list can still scroll up.
     */
    ListView commentList;

    private EmotionKeyBoard emojiKeyboard;

    private CommentAdapter adapter;

    /**
     * Null until setupWindow runs; loadComments and sendComment both read it.
     */
    private CommentListConfig config;

    private SimpleDraweeView replyTipIcon;

    private LinearLayout replyTipLayout;

    private TextView replyTipText;

    /**
     * Created in setupWindow; RefreshHandler reads isLoading from it, and every list request goes
     * through it.
     */
    CommentListLoader loader;

    /**
     * The comment being replied to. CommentItemClickListener sets it, and hideReply or
     * onSendSuccess clears it; null means the next send posts a new comment.
     */
    CommentBean replyTarget;

    private CommentSender sender;

    /**
     * Builds the whole view tree at once, so the adapter and widgets exist before setupWindow is
     * called.
     */
    public CommentListFragment(Context context, ActionListener callback) {
        super(context, callback);

        setTitle(R.string.comment_list_title);
        inflateView();
    }

    /**
     * Must run before the window reaches state 1, because reloadComments goes through the loader
     * created here. The adapter gets the same page size as the loader.
     */
    public void setupWindow(CommentListConfig config) {
        this.config = config;
        this.loader = new CommentListLoader(getContext(), config.pageSize);
        // The sender gets the same source type that the list loads from.
        sender = new CommentSender(getContext(), 1, config.sourceType);
        adapter.setPageSize(config.pageSize);
    }

    private View inflateView() {
        View view = View.inflate(getContext(), R.layout.comments_list_layout, null);
        getBaseLayer().addView(view, getContentLPForBaseLayer());

        initViews(view);
        return view;
    }

    private void initViews(View view) {
        // Event subscription happens once here and is undone only when the window reaches state 4.
        bindViews(view);
        initRefreshLayout(view);
        initLoadMore(view);
        initLoadingLayout(view);
        initEmojiKeyboard(view);
        registerEvents();
    }

    private void bindViews(View view) {
        // Created before the adapter, which keeps this same instance.
        comments = new ArrayList<>();

        commentList = (ListView) view.findViewById(R.id.comment_listview);
        replyTipLayout = (LinearLayout) view.findViewById(R.id.tip_comment_layout);
        replyTipIcon = (SimpleDraweeView) view.findViewById(R.id.tip_comment_head_icon);
        replyTipText = (TextView) view.findViewById(R.id.tip_comment_content);

        contentBg = (LinearLayout) view.findViewById(R.id.comment_list_content_bg);
        // Tapping the dimmed background cancels a pending reply.
        contentBg.setOnClickListener(new ReplyCancelListener(this));

        adapter = new CommentAdapter(getContext(), comments);
        adapter.setCallback(new CommentItemClickListener(this));
        commentList.setAdapter(adapter);
    }

    /**
     * Fades in the reply tip with the target's text and avatar, then focuses the input and sets
     * its hint to the target's nickname. An empty content or avatar URL leaves the tip's earlier
     * text or image in place.
     */
    void showReply(CommentBean item) {
        replyTipLayout.startAnimation(CommunityAnimations.fadeInWithDuration(500));
        replyTipLayout.setVisibility(View.VISIBLE);

        if (StringUtils.isNotEmpty(item.getContent())) {
            EmojiUtil.setEmojiText(getContext(), replyTipText, item.getContent());
        }
        if (StringUtils.isNotEmpty(item.getHeadimageUrl())) {
            replyTipIcon.setImageURI(Uri.parse(item.getHeadimageUrl()));
        }

        if (emojiKeyboard != null) {
            emojiKeyboard.getmEmoticonsEditText().requestFocus();
            emojiKeyboard.setEmotionEditHit("回复" + item.getNickname());
            emojiKeyboard.showKeyboard();
        }
    }

    /**
     * Cancels a reply. It clears replyTarget so the next send is a new comment, hides the
     * background and tip, restores the default hint, and closes the keyboard.
     */
    final void hideReply() {
        replyTarget = null;
        contentBg.setVisibility(View.GONE);
        replyTipLayout.setVisibility(View.GONE);
        if (emojiKeyboard != null) {
            emojiKeyboard.setEmotionEditHit(ResourceUtils.getString2(R.string.community_post_comment_default_hit));
            emojiKeyboard.hideKeyboard();
        }
    }

    private void initEmojiKeyboard(View view) {
        emojiKeyboard = (EmotionKeyBoard) view.findViewById(R.id.emoji_keyboard);
        emojiKeyboard.setEmotionButtonVisible(true);
        emojiKeyboard.setOnPostButtonOnClickListener(new PostButtonListener(this));
    }

    private void initRefreshLayout(View view) {
        refreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.setVisibility(View.VISIBLE);
        final TTRefreshHeader header = new TTRefreshHeader(getContext());
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the header spans the full width at the
        // height of its content.
        final PtrFrameLayout.LayoutParams lp = new PtrFrameLayout.LayoutParams(-1, -2);
        header.setLayoutParams(lp);
        header.setPadding(0, ResourceUtils.getDimensionPixel(R.dimen.space_15), 0, ResourceUtils.getDimensionPixel(R.dimen.space_10));
        refreshLayout.setLoadingMinTime(1000);
        refreshLayout.setDurationToCloseHeader(800);
        refreshLayout.setHeaderView(header);
        // The header is also registered as a UI handler so it can follow the pull progress.
        refreshLayout.addPtrUIHandler(header);
        refreshLayout.setPullToRefresh(false);
        refreshLayout.isKeepHeaderWhenRefresh();
        refreshLayout.setPtrHandler(new RefreshHandler(this));
    }

    private void initLoadMore(View view) {
        loadMoreContainer = (LoadMoreListViewContainer) view.findViewById(R.id.loadmore_layout);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setAutoLoadMore(true);
        // Load-more requests go to loadComments(true) through LoadMoreHandlerImpl.
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandlerImpl(this));
    }

    private void initLoadingLayout(View view) {
        loadingLayout = (LoadingLayout) view.findViewById(R.id.loading_layout);
        loadingLayout.setBtnOnClickListener(new RetryClickListener2(this));
        // Starts visible with the loading animation; onCommentsLoaded hides it.
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.setBgContent(R.anim.loading, ResourceUtils.getString2(R.string.homepage_loading), false);
    }

    /**
     * Returns true only when it closed an open keyboard; otherwise it returns false and leaves the
     * back key unhandled here.
     */
    @Override
    public boolean handleBackKey() {
        boolean closed = false;
        if (emojiKeyboard.isKeyboardShown()) {
            emojiKeyboard.hideKeyboard();
            closed = true;
        }
        return closed;
    }

    @Override
    protected void onWindowStateChange(int state) {
        super.onWindowStateChange(state);
        // State 1 starts a full reload behind the loading overlay. State 4 hides the soft input
        // and drops the event subscriptions.
        if (state == 1) {
            reloadComments();
        } else if (state == 4) {
            DeviceManager.getInstance().hideSoftInput();
            unregisterEvents();
        }
    }

    private void registerEvents() {
        EventBus.getInstance().subscribe(this, EventType.KEYBOARD_HIDDEN);
        EventBus.getInstance().subscribe(this, EventType.KEYBOARD_SHOWN);
        EventBus.getInstance().subscribe(this, EventType.EMOTION_PANEL_SHOWN);
    }

    private void unregisterEvents() {
        EventBus.getInstance().unsubscribe(this, EventType.KEYBOARD_HIDDEN);
        EventBus.getInstance().unsubscribe(this, EventType.KEYBOARD_SHOWN);
        EventBus.getInstance().unsubscribe(this, EventType.EMOTION_PANEL_SHOWN);
    }

    @Override
    public void notify(Event event) {
        super.notify(event);
        // Hiding the keyboard hides the background and tip but keeps replyTarget, so opening the
        // emoji panel again shows the tip for the same reply.
        if (event.what == EventType.KEYBOARD_HIDDEN) {
            contentBg.setVisibility(View.GONE);
            replyTipLayout.setVisibility(View.GONE);
        } else if (event.what == EventType.EMOTION_PANEL_SHOWN) {
            if (replyTarget != null) {
                replyTipLayout.setVisibility(View.VISIBLE);
            } else {
                replyTipLayout.setVisibility(View.GONE);
            }
            contentBg.setVisibility(View.VISIBLE);
            contentBg.startAnimation(CommunityAnimations.fadeInWithDuration(500));
        } else if (event.what == EventType.KEYBOARD_SHOWN) {
            contentBg.setVisibility(View.VISIBLE);
            contentBg.startAnimation(CommunityAnimations.fadeInWithDuration(500));
        }
    }

    /**
     * Shows the loading overlay again before requesting, so a reload after an error replaces the
     * error view.
     */
    private void reloadComments() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.setBgContent(R.anim.loading, ResourceUtils.getString2(R.string.homepage_loading), false);
        loadComments(false);
    }

    /**
     * The source type is sent as a string. CommentListCallback2 routes the result back to
     * onCommentsLoaded or onLoadError.
     */
    void loadComments(boolean needAnim) {
        this.loader.requestComments(String.valueOf(config.sourceType), needAnim, new CommentListCallback2(this));
    }

    /**
     * Code 3 is ignored. If no comments are shown yet, the overlay switches to the error view with
     * its retry button. Otherwise the load-more footer is closed, and only -1000 or 1 show a
     * toast. For example, -1000 with five comments shown closes the footer and shows the network
     * toast.
     */
    void onLoadError(int code) {
        if (code != 3) {
            if (comments.size() == 0) {
                loadingLayout.setVisibility(View.VISIBLE);
                loadingLayout.setBgContent(R.drawable.no_network, ResourceUtils.getString2(R.string.homepage_data_error), true);
            } else {
                this.loadMoreContainer.loadMoreFinish(false, this.loader.hasMore());
                if (code == -1000) {
                    ToastUtils.showToast(getContext(), R.string.homepage_network_error);
                } else if (code == 1) {
                    ToastUtils.showToast(getContext(), R.string.homepage_data_error);
                }
            }
        }
    }

    /**
     * Replaces rather than appends, so a load-more result must already hold the earlier pages or
     * they drop out of view. The keyboard appears only after a load succeeds, and the footer is
     * told whether more remain.
     */
    void onCommentsLoaded(List<CommentBean> list) {
        emojiKeyboard.setVisibility(View.VISIBLE);
        this.loadMoreContainer.loadMoreFinish(false, this.loader.hasMore());

        comments.clear();
        comments.addAll(list);
        loadingLayout.setVisibility(View.GONE);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Checks run in order: logged in, user info present, level at least 1, input not empty. The
     * first failure shows the login screen or a toast and stops. For example, a level of "0" gets
     * the level toast and nothing is sent.
     */
    final void onSendClick() {
        if (!AccountManager.getInstance().isLoggedIn()) {
            AccountManager.getInstance().showLogin();
            return;
        }

        UserInfo2 userInfo = AccountManager.getInstance().getUserInfo();
        if (userInfo == null) {
            AccountManager.getInstance().showLogin();
            return;
        }

        if (StringUtils.toInt(userInfo.getLevel()) < 1) {
            ToastUtils.showToast(getContext(), R.string.comment_level_not_enough_one);
            return;
        }

        if (StringUtils.isEmpty(emojiKeyboard.getEmotionEditContent().toString())) {
            ToastUtils.showToast(getContext(), R.string.community_post_no_content_tip);
            return;
        }

        sendComment();
    }

    private void sendComment() {
        // These defaults mean a new comment with id 0. A set replyTarget switches both to a reply
        // to its comment id.
        int replyToCommentId = 0;
        // 1: new comment, 2: reply to an existing comment
        int replyCommentType = 1;
        if (replyTarget != null) {
            replyToCommentId = replyTarget.getCommentId();
            replyCommentType = 2;
        }

        sender.send(replyCommentType, config.pageSize, replyToCommentId, emojiKeyboard.getEmotionEditContent(), new SendCommentCallback2(this));
    }

    /**
     * Code 3 is ignored here, as in onLoadError; every other code goes to the shared error
     * handler.
     */
    void onSendError(int code) {
        if (code != 3) {
            ErrorHandler.handleError(getContext(), code);
        }
    }

    /**
     * Reloads the list with animation, resets the input, hides the tip and background, and clears
     * replyTarget so the next send is a new comment again.
     */
    void onSendSuccess(CommunitySendCommentResultBean.ResultBean data) {
        loadComments(true);
        emojiKeyboard.setEmotionEditContent("");
        emojiKeyboard.hideKeyboard();
        emojiKeyboard.setEmotionEditHit(ResourceUtils.getString2(R.string.community_post_comment_default_hit));
        replyTipLayout.setVisibility(View.GONE);
        contentBg.setVisibility(View.GONE);
        replyTarget = null;
    }
}
