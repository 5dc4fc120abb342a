/*
 * Shows one comment with its replies in a load-more list, with an emoji keyboard for replying and
 * a report action in the title bar. setup must run before any load, since it creates the loader
 * and the adapter; the first window state 1 with no comment yet then loads the comment and its
 * first reply page. Replies from the loader are mirrored into this page's own list, which the
 * adapter shows below currentComment. Sending goes through a CommentSender that exists only after
 * showComment, and a successful send bumps the reply count and asks for the next reply page.
 */
package com.valbeto.ttclub.comment;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.account.session.AccountManager;
import com.valbeto.ttclub.bean.community.CommentBean;
import com.valbeto.ttclub.bean.community.CommentReplyBean;
import com.valbeto.ttclub.bean.community.CommunitySendCommentResultBean;
import com.valbeto.ttclub.bean.community.ReportBean;
import com.valbeto.ttclub.common.ErrorHandler;
import com.valbeto.ttclub.community.post.ReportDialog;
import com.valbeto.ttclub.emoji.EmotionKeyBoard;
import com.valbeto.ttclub.framework.ActionListener;
import com.valbeto.ttclub.framework.BasePage;
import com.valbeto.ttclub.framework.DeviceManager;
import com.valbeto.ttclub.framework.ui.CommunityTitleBar;
import com.valbeto.ttclub.framework.ui.TitleBarActionItem;
import com.valbeto.ttclub.loadmore.LoadMoreListViewContainer;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.StringUtils;
import com.valbeto.ttclub.util.ToastUtils;
import com.valbeto.ttclub.widget.ActionSheetPanel;
import com.valbeto.ttclub.widget.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * One comment under a post with the pages of its replies (OPEN_COMMENT). A tap on the comment or
 * on a reply opens the keyboard to reply; every reply goes to this comment. The title action
 * reports the comment.
 */
public class CommentPage extends BasePage {

    ReportDialog reportHelper;
    CommentBean currentComment;
    LoadingLayout loadingView;
    View contentView;
    EmotionKeyBoard bottomLayout;

    private LoadMoreListViewContainer loadMoreContainer;
    private CommentListAdapter adapter;
    private CommentLoader loader;
    private CommentSender sender;
    /**
     * This page's own copy of the loaded replies; the adapter is always given this list.
     */
    private final List<CommentReplyBean> replies = new ArrayList<CommentReplyBean>();
    private int commentId;

    public CommentPage(Context context, ActionListener listener) {
        super(context, listener);
        setTitle(R.string.comment_page_title);
        View view = View.inflate(context, R.layout.comment_page, null);
        getBaseLayer().addView(view, getContentLPForBaseLayer());

        loadingView = (LoadingLayout) view.findViewById(R.id.comment_page_loading);
        // The retry button on the loading layer calls back through a listener holding this page.
        loadingView.setBtnOnClickListener(new RetryClickListener(this));
        contentView = view.findViewById(R.id.comment_page_content);
        loadMoreContainer = (LoadMoreListViewContainer) contentView;
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreListener(this));
        bottomLayout = (EmotionKeyBoard) view.findViewById(R.id.comment_page_keyboard);
        bottomLayout.setEmotionButtonVisible(true);
        bottomLayout.setOnPostButtonOnClickListener(new EmotionKeyBoardListener(this));

        TitleBarActionItem reportAction = new TitleBarActionItem(context);
        reportAction.setEnabled(true);
        // Id 0 is the only action item, and onTitleBarActionItemClick does not check the id.
        reportAction.setItemId(0);
        reportAction.setText(ResourceUtils.getString2(R.string.comment_page_report));
        List<TitleBarActionItem> actionItems = new ArrayList<TitleBarActionItem>();
        actionItems.add(reportAction);
        ((CommunityTitleBar) getTitleBar()).setActionItems(actionItems);
        reportHelper = new ReportDialog(context);
    }

    /**
     * commentId is the comment to show; cmtType the kind of its post (1 card, 2 Q&A).
     */
    public void setup(int commentId, int cmtType) {
        this.commentId = commentId;
        // A new loader per setup starts paging from page 1 with no held replies.
        loader = new CommentLoader(getContext());
        adapter = new CommentListAdapter(getContext(), cmtType);
        adapter.setListener(new ReplyTipsListener(this));
        ((ListView) contentView.findViewById(R.id.comment_page_list)).setAdapter(adapter);
    }

    /**
     * false loads the comment and the first page of its replies, true the next page of replies.
     */
    void loadComments(boolean more) {
        // The comment and the first reply page are requested at the same time; the reply request
        // does not wait for the comment.
        if (!more) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.setBgContent(R.anim.loading, ResourceUtils.getString2(R.string.homepage_loading), false);
            loader.loadComment(commentId, new CommentLoadListener(this));
        }
        // Runs in both cases; if a reply request is still running, the loader fails this one with
        // code 3, which onReplyLoadError ignores.
        loader.loadReplies(commentId, more, new ReplyLoadListener(this, more));
    }

    void showComment(CommentBean comment) {
        // sender is created only here, with 1 and the comment's post id, so sendComment refuses to
        // send until the comment has been shown.
        sender = new CommentSender(getContext(), 1, comment.getPostId());
        adapter.setCommentAndReplies(comment, replies);
    }

    void onCommentLoadError(int code) {
        loadingView.setVisibility(View.VISIBLE);
        // Code -1000 picks the network message; every other code picks the data message.
        loadingView.setBgContent(R.drawable.no_network, ResourceUtils.getString2(
                code == -1000 ? R.string.homepage_network_error : R.string.homepage_data_error), true);
    }

    void onRepliesLoaded(List<CommentReplyBean> page, boolean append) {
        // Without append the page replaces the held replies, as after a first load.
        if (!append) {
            replies.clear();
        }
        replies.addAll(page);
        adapter.setCommentAndReplies(currentComment, replies);
        // The first argument tells the footer whether the list is empty, the second whether more
        // pages remain.
        loadMoreContainer.loadMoreFinish(replies.isEmpty(), loader.hasMore());
    }

    /**
     * Code 3 (a page already loading) is silent.
     */
    void onReplyLoadError(int code, boolean append) {
        if (code != 3) {
            loadMoreContainer.loadMoreError(code, ResourceUtils.getString2(R.string.homepage_data_error));
        }
    }

    void onCommentClicked() {
        // A tap before the comment is loaded does nothing.
        if (currentComment != null) {
            showReplyHint(currentComment.getNickname());
        }
    }

    void setReplyTipsInEdit(CommentReplyBean reply) {
        showReplyHint(reply.getNickname());
    }

    private void showReplyHint(String nickname) {
        // Focus comes first so the shown keyboard types into the reply field; the hint is the
        // fixed prefix followed by the nickname.
        bottomLayout.getmEmoticonsEditText().requestFocus();
        bottomLayout.setEmotionEditHit("回复" + nickname);
        bottomLayout.showKeyboard();
    }

    /**
     * Checks in order: logged in, level at least 1, the comment loaded, non-empty text.
     */
    void sendComment() {
        // A logged-in state without user info also goes to login, since the level check below
        // reads that info.
        if (!AccountManager.getInstance().isLoggedIn() || AccountManager.getInstance().getUserInfo() == null) {
            AccountManager.getInstance().showLogin();
        } else if (StringUtils.toInt(AccountManager.getInstance().getUserInfo().getLevel()) < 1) {
            ToastUtils.showToast(getContext(), R.string.community_level_not_enough_one);
        } else if (sender == null) {
            ToastUtils.showToast(getContext(), R.string.community_psot_failed);
        } else if (StringUtils.isEmpty(bottomLayout.getEmotionEditContent())) {
            ToastUtils.showToast(getContext(), R.string.community_post_no_content_tip);
        } else {
            // The reply always targets commentId, never the reply whose nickname is in the hint;
            // the text sent is read again from the field, the same text checked just above.
            sender.send(2, 1, commentId, bottomLayout.getEmotionEditContent(), new SendCommentListener(this));
        }
    }

    void onSendError(int code) {
        // Code 3 is not passed on to the error handler.
        if (code != 3) {
            ErrorHandler.handleError(getContext(), code);
        }
    }

    /**
     * The next page of replies picks up the new one; the input is reset.
     */
    void onSendSuccess(CommunitySendCommentResultBean.ResultBean result) {
        // The count is raised locally without reading the comment again.
        currentComment.setReplyCount(currentComment.getReplyCount() + 1);
        // Loads the next reply page only; the comment itself is not fetched again.
        loadComments(true);
        // The text, keyboard and hint are reset only after success, so a failed send keeps the
        // typed text.
        bottomLayout.setEmotionEditContent("");
        bottomLayout.hideKeyboard();
        bottomLayout.setEmotionEditHit(ResourceUtils.getString2(R.string.community_post_comment_default_hit));
    }

    /**
     * The report reasons load on the first try; once held, they are offered in a sheet.
     */
    @Override
    public void onTitleBarActionItemClick(int id) {
        // The base handler runs first for every id.
        super.onTitleBarActionItemClick(id);
        if (!AccountManager.getInstance().isLoggedIn()) {
            AccountManager.getInstance().showLogin();
        } else if (currentComment != null) {
            if (!reportHelper.hasReportReasons(getContext())) {
                reportHelper.loadReportReasons(getContext());
            } else {
                ActionSheetPanel panel = new ActionSheetPanel(getContext());
                for (ReportBean reason : reportHelper.getReportReasons(getContext())) {
                    ActionSheetPanel.ActionSheetItem item = new ActionSheetPanel.ActionSheetItem();
                    item.title = reason.getReportReason();
                    // Each sheet item carries the reason text as its title and the reason's report
                    // value as its id.
                    item.id = reason.getReportValue();
                    panel.addSheetItem(item);
                }
                panel.setSheetItemClickListener(new ActionSheetListener(this));
                panel.showPanel();
            }
        }
    }

    @Override
    public boolean handleBackKey() {
        // Returning true consumes the back key while the keyboard is up, so the first back press
        // only closes it.
        if (bottomLayout.isKeyboardShown()) {
            bottomLayout.hideKeyboard();
            return true;
        }
        return false;
    }

    @Override
    protected void onWindowStateChange(int state) {
        super.onWindowStateChange(state);
        // The currentComment check keeps later state 1 changes from reloading a page that already
        // has its comment.
        if (state == 1 && currentComment == null) {
            loadComments(false);
        } else if (state == 4) {
            // State 4 hides the soft input so the keyboard does not stay open.
            DeviceManager.getInstance().hideSoftInput();
        }
    }
}
