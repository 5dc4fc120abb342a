/*
 * Shows one community post with its comments and an input for new comments and replies. setPostId
 * must be called first to build the loaders; loadPostDetail then fetches the post, and
 * onPostLoaded hands it to bindPost. bindPost creates the comment sender, the paged comment loader
 * and the adapter, then starts two loads: a tagged list kept in comments and a paged list kept in
 * pagedComments. Every change to either list is pushed to the adapter through
 * rebuildItemsWithComments with both lists. The title bar switches the paged list between normal,
 * host-only and descending order, recorded in replyMode and titleButtonState. EventBus events keep
 * reply and praise counts in sync and show or hide the input overlay.
 */
package com.valbeto.ttclub.community.postdetailpage;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.milemex.ttclub.R;
import com.valbeto.ttclub.account.session.AccountManager;
import com.valbeto.ttclub.bean.community.CommentBean;
import com.valbeto.ttclub.bean.community.CommunityPostBean;
import com.valbeto.ttclub.bean.community.CommunitySendCommentResultBean;
import com.valbeto.ttclub.bean.community.ReportBean;
import com.valbeto.ttclub.bean.community.TitleButtonBean;
import com.valbeto.ttclub.collect.CollectManager;
import com.valbeto.ttclub.comment.CommentListLoader2;
import com.valbeto.ttclub.comment.CommentSender;
import com.valbeto.ttclub.common.ErrorHandler;
import com.valbeto.ttclub.community.CommunityAnimations;
import com.valbeto.ttclub.community.post.ReportDialog;
import com.valbeto.ttclub.community.widget.MorePopupPanel;
import com.valbeto.ttclub.emoji.EmojiUtil;
import com.valbeto.ttclub.emoji.EmotionKeyBoard;
import com.valbeto.ttclub.framework.BasePage;
import com.valbeto.ttclub.framework.ActionListener;
import com.valbeto.ttclub.framework.DeviceManager;
import com.valbeto.ttclub.framework.Event;
import com.valbeto.ttclub.framework.EventBus;
import com.valbeto.ttclub.framework.Constants.EventType;
import com.valbeto.ttclub.framework.ui.CommunityTitleBar;
import com.valbeto.ttclub.framework.ui.TitleBarActionItem;
import com.valbeto.ttclub.loadmore.LoadMoreListViewContainer;
import com.valbeto.ttclub.loadmore.LoadMorePostDetailFooterView;
import com.valbeto.ttclub.stat.Analytics;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.StringUtils;
import com.valbeto.ttclub.util.TaskScheduler;
import com.valbeto.ttclub.util.ToastUtils;
import com.valbeto.ttclub.widget.ActionSheetPanel;
import com.valbeto.ttclub.widget.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子详情页。
 * 
 */
public class PostDetailPage2 extends BasePage {
    /**
     * Covers the list while the post itself loads or fails. Its button is wired to
     * RetryClickListener2, and handleLoadState swaps its image and text for each error.
     */
    private LoadingLayout loadingLayout;
    /** 加载更多控件 */
    LoadMoreListViewContainer loadMoreContainer;
    /** 帖子显示控件 */
    private ListView postListView;
    /** 表情评论键盘 */
    private EmotionKeyBoard emotionKeyBoard;
    /** 帖子Id */
    private int postId;
    
    /**
     * Null until onPostLoaded. While it is null, handleCollect, showReportPanel and
     * showSettingPanel do nothing, and onReplyClick shows a failure toast.
     */
    CommunityPostBean postBean;
    /** 带标签的评论内容 */
    List<CommentBean> comments = new ArrayList<CommentBean>();
    /** 分页的评论数据 */
    List<CommentBean> pagedComments = new ArrayList<CommentBean>();
    
    /**
     * Created anew in each bindPost and only usable after it has run. replaceComments and
     * appendComments call it without a null check.
     */
    private PostDetailAdapter postAdapter;
    private CollectManager collectManager;
    /**
     * Holds the report reasons; showReportPanel asks it to load them when it has none yet.
     */
    ReportDialog reportHelper;
    private PostDetailLoader postLoader;
    private CommentListLoader2 commentLoader;
    /**
     * Paged comment source, built in bindPost with the post owner's user id. Its loadAll,
     * loadHostOnly and loadDesc back the three reply modes, and its hasMore drives the load-more
     * footer.
     */
    private CommentListPage commentListLoader;
    /**
     * Its reply tag is post by default, essence or others after updateCommentTag, and post again
     * after resetReplyInput or a successful send.
     */
    private CommentSender commentSender;
    
    /**
     * A single instance is given both to the adapter and to MorePopupPanel, so flag changes made
     * through updateSelection are seen by both. setPostId replaces it with all flags false.
     */
    private TitleButtonBean titleButtonState;
    /**
     * Cleared and refilled by setupTitleBarActions, so repeated binds do not stack duplicate
     * buttons.
     */
    private List<TitleBarActionItem> actionItems = new ArrayList<TitleBarActionItem>();
    private TitleBarActionItem hostAction;
    private TitleBarActionItem toolsAction;
    private CommunityTitleBar titleBar;
    
    /**评论回复模式（普通，倒序，楼主）*/
    int replyMode;
    /**
     * replyMode holds one of these. onCommentSent returns any mode other than normal to normal and
     * reloads the paged list from the start.
     */
    private static final int REPLY_MODE_NORMAL = 1;
    private static final int REPLY_MODE_DESC = 2;
    private static final int REPLY_MODE_MASTER = 3;
    
    /**
     * initialPage (1) differs from firstPage (0). A POST_DETAIL_REFRESH reload therefore skips the
     * full-screen loading state and reports errors as toasts, while window state 1 uses firstPage
     * and shows the loading layout.
     */
    private int initialPage = 1;
    int firstPage = 0;
    
    /**
     * Null means the next send is a top-level comment; when it is set, submitComment sends a reply
     * to it. The EMOTION_PANEL_SHOWN event restores the tip layout only while it is set.
     */
    CommentBean replyTarget;//评论对象
    /**
     * Overlay behind the input. Tapping it calls resetReplyInput, KEYBOARD_HIDDEN hides it, and
     * the keyboard and emotion-panel events fade it back in.
     */
    FrameLayout contentBg;//内容背景
    LinearLayout tipCommentLayout;
    private SimpleDraweeView tipCommentHeadIcon;
    private TextView tipCommentContent;
    
    /**
     * Builds views and subscribes to events but loads no data. setPostId must follow before
     * loadPostDetail can do anything.
     */
    public PostDetailPage2(Context context, ActionListener actionListener) {
        super(context, actionListener);
        
        initViews();
        registerEvents();
    }

    private void initViews() {
        View layout = View.inflate(getContext(), R.layout.community_post_detail_layout, null);
        getBaseLayer().addView(layout, getContentLPForBaseLayer());
        
        // replyMode belongs to this page; building a new detail page starts it in normal mode.
        replyMode = REPLY_MODE_NORMAL;
        
        contentBg = (FrameLayout) layout.findViewById(R.id.content_bg);
        contentBg.setOnClickListener(new PostDetailClickListener(this));
        
        tipCommentLayout = (LinearLayout) layout.findViewById(R.id.tip_comment_layout);
        tipCommentHeadIcon = (SimpleDraweeView) layout.findViewById(R.id.tip_comment_head_icon);
        tipCommentContent = (TextView) layout.findViewById(R.id.tip_comment_content);
        
        emotionKeyBoard = (EmotionKeyBoard) layout.findViewById(R.id.emoji_keyboard);
        emotionKeyBoard.setEmotionButtonVisible(true);
        emotionKeyBoard.setOnPostButtonOnClickListener(new EmotionBoardCallback(this));
        
        postListView = (ListView) layout.findViewById(R.id.post_detail_list_view);
        loadingLayout = (LoadingLayout) layout.findViewById(R.id.loading_layout);
        loadMoreContainer = (LoadMoreListViewContainer) layout.findViewById(R.id.list_view_container);
        
        loadingLayout.setBgContent(R.anim.loading, ResourceUtils.getString2(R.string.homepage_loading), false);
        loadingLayout.setBtnOnClickListener(new RetryClickListener2(this));
        
        LoadMorePostDetailFooterView loadMoreView = new LoadMorePostDetailFooterView(getContext());
        loadMoreView.setOnLoadMoreViewChangeListener(new LoadMoreViewChangeListener(this));
        loadMoreContainer.setLoadMoreView(loadMoreView);
        loadMoreContainer.setLoadMoreUIHandler(loadMoreView);
        // Loading more is handed to LoadMoreCommentHandler and is turned off while the list has no
        // content.
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setCanLoadMoreWhenNoContent(false);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreCommentHandler(this));
        
    }


    /**
     * Resets the title-button flags and builds fresh loaders and managers for this id. Calling it
     * again therefore starts from a clean toggle state.
     */
    public void setPostId(int postId) {
        this.postId = postId;
        
        titleButtonState = new TitleButtonBean(false, false, false);
        
        initManagers();
    }
    
    public int getPostId() {
        return postId;
    }
    
    private void initManagers() {
        postLoader = new PostDetailLoader(getContext(), postId);
        commentLoader = new CommentListLoader2(getContext(), postId);
        collectManager = new CollectManager(getContext(), 1);
        
        reportHelper = new ReportDialog(getContext());
    }
    
    /**
     * 绑定贴子
     */
    private void bindPost() {
        // Runs after every successful post load, so the sender, paged loader and adapter are
        // recreated each time. The existing comments and pagedComments lists are not cleared here;
        // the new adapter shows them as they stand before the two loads below start.
        if (postBean != null) {
            updateTitle();
            setupTitleBarActions();
            
            //评论发送器
            commentSender = new CommentSender(getContext(), 1, postId);
            commentSender.setShowErrorTip(false);
            commentSender.setReplyTag("post");//设置默认回复评论的标签
            
            //评论列表加载(添加分页功能)
            commentListLoader = new CommentListPage(getContext(), postId, postBean.getUserId());
            
            postAdapter = new PostDetailAdapter(getContext(), postBean);
            postAdapter.setCommentSelectListener(new CommentSelectCallback(this));
            postAdapter.setTitleButton(titleButtonState);
            postListView.setAdapter(postAdapter);
            postAdapter.rebuildItemsWithComments(comments, pagedComments);
            
            // The tagged load fills comments; the paged load starts in normal order with
            // isLoadMore false.
            loadCommentList();//加载评论
            loadComments(false);
        }
    }
    
    /**
     * 根据評論更新回复标签
     * @param comment  更新的評論
     */
    void updateCommentTag(CommentBean comment) {
        
        // Before bindPost there is no sender and nothing happens. A match by comment id against
        // the tagged list picks essence. Example: with tagged ids 7 and 9, replying to 9 sets
        // essence and replying to 12 sets others.
        if(commentSender != null) {
            for (CommentBean cmt : comments) {
                if(comment.getCommentId() == cmt.getCommentId()) {
                    commentSender.setReplyTag("essence");
                    return;
                }
            }
            
            commentSender.setReplyTag("others");
        }
    }
    
    /**
     * 重置回复
     */
    final void resetReplyInput() {
        // With no target, the next submitComment sends type 1 with comment id 0.
        replyTarget = null;
        if (commentSender != null) {
            commentSender.setReplyTag("post");
        }
        // The panels are hidden 300 ms later by HidePanelsTask, while the keyboard below is hidden
        // at once.
        TaskScheduler.postDelayed(2,
                new HidePanelsTask(this), 300);
        
        emotionKeyBoard.setEmotionEditHit(ResourceUtils.getString2(R.string.community_post_comment_default_hit));
        emotionKeyBoard.hideKeyboard();
    }
    
    /**
     * 显示回复对象
     */
    void showReplyTip(CommentBean cmt) {
        // Does not set replyTarget; it only fills the tip and focuses the input. Empty content
        // clears the tip text, but an empty avatar URL leaves the previous image in place.
        tipCommentLayout.startAnimation(CommunityAnimations.fadeInWithDuration(500));
        tipCommentLayout.setVisibility(View.VISIBLE);
        if (StringUtils.isNotEmpty(cmt.getContent())) {
            EmojiUtil.setEmojiText(getContext(), tipCommentContent, cmt.getContent());
        } else {
            EmojiUtil.setEmojiText(getContext(), tipCommentContent, "");
        }
        if (StringUtils.isNotEmpty(cmt.getHeadimageUrl())) {
            tipCommentHeadIcon.setImageURI(Uri.parse(cmt.getHeadimageUrl()));
        }
        
        if(emotionKeyBoard != null) {
            emotionKeyBoard.getmEmoticonsEditText().requestFocus();
            emotionKeyBoard.setEmotionEditHit("回复"+cmt.getNickname());
            emotionKeyBoard.showKeyboard();
        }
        
    }
    
    private void updateTitle() {
        // Circle type 2 gets the community_qa_detail title; a circle-type-x of 2 on top of that
        // also starts the question_view statistic.
        Analytics.onPageStart("post_view");
        
        if (postBean.getCircleType() == 2) {
            setTitle(ResourceUtils.getString2(R.string.community_qa_detail));
            if (postBean.getCircleTypeX() == 2) {
                Analytics.onPageStart("question_view");
            }
        } else {
            setTitle(ResourceUtils.getString2(R.string.community_post_detail));
        }
    }
    
    private void setupTitleBarActions() {
        actionItems.clear();
        // Item ids matter: onTitleBarActionItemClick sends id 1 to toggleHostMode and id 0 to
        // showSettingPanel.
        titleBar = (CommunityTitleBar) getTitleBar();
        hostAction = new TitleBarActionItem(getContext());
        hostAction.setEnabled(true);
        hostAction.setItemId(1);
        if (postBean.getCircleType() == 2) {
            hostAction.setText(ResourceUtils.getString2(R.string.community_qa_host));
        } else {
            hostAction.setText(ResourceUtils.getString2(R.string.community_host));
        }
        hostAction.setTextBackground(ResourceUtils.getDrawable2(R.drawable.community_post_detail_host_bg));
        hostAction.getTextView().setTextColor(ResourceUtils.getColorStateList2(R.color.community_post_detail_host_text_color));
        actionItems.add(hostAction);
        
        toolsAction = new TitleBarActionItem(getContext());
        toolsAction.setEnabled(true);
        toolsAction.setItemId(0);
        toolsAction.setDrawable(ResourceUtils.getDrawable2(R.drawable.community_post_detail_tools_icon));
        actionItems.add(toolsAction);
        titleBar.setActionItems(actionItems);
    }

    /**
     * unregisterEvents lists the same six event types and must stay in step with this list.
     */
    private void registerEvents() {
        EventBus.getInstance().subscribe(this, EventType.COMMENT_REPLIES_CHANGED);
        EventBus.getInstance().subscribe(this, EventType.COMMENT_PRAISE_CHANGED);
        EventBus.getInstance().subscribe(this, EventType.POST_DETAIL_REFRESH);
        EventBus.getInstance().subscribe(this, EventType.KEYBOARD_HIDDEN);
        EventBus.getInstance().subscribe(this, EventType.KEYBOARD_SHOWN);
        EventBus.getInstance().subscribe(this, EventType.EMOTION_PANEL_SHOWN);
    }

    private void unregisterEvents() {
        EventBus.getInstance().unsubscribe(this, EventType.COMMENT_REPLIES_CHANGED);
        EventBus.getInstance().unsubscribe(this, EventType.COMMENT_PRAISE_CHANGED);
        EventBus.getInstance().unsubscribe(this, EventType.POST_DETAIL_REFRESH);
        EventBus.getInstance().unsubscribe(this, EventType.KEYBOARD_HIDDEN);
        EventBus.getInstance().unsubscribe(this, EventType.KEYBOARD_SHOWN);
        EventBus.getInstance().unsubscribe(this, EventType.EMOTION_PANEL_SHOWN);
    }

    /**
     * 更新回复评论
     * @param cmnt  评论
     */
    private void updateReplies(CommentBean cmnt) {
        // The post's total reply count moves by the change seen on the paged copy. Example: a
        // stored count of 3 and an incoming list of 5 replies give a diff of 2, so a post count of
        // 40 becomes 42. The tagged-list loop below only syncs, so it adds nothing to the total.
        int diff = 0;
        //更新分页数据
        for(int i =0; i < pagedComments.size(); i++) {
            if (cmnt.getCommentId() == pagedComments.get(i).getCommentId()) {
                diff = cmnt.getReplys().size() - pagedComments.get(i).getReplyCount();
                pagedComments.get(i).setReplys(cmnt.getReplys());
                // The stored count is overwritten with the size of the new reply list.
                pagedComments.get(i).setReplyCount(cmnt.getReplys().size());
                addReplyCount(diff);
            }
        }
        //更新带标签的评论
        for(int i =0; i < comments.size(); i++) {
            if (cmnt.getCommentId() == comments.get(i).getCommentId()) {
                comments.get(i).setReplys(cmnt.getReplys());
                comments.get(i).setReplyCount(cmnt.getReplys().size());
            }
        }

        // Before the first bind there is no adapter; the lists are still updated and appear once
        // an adapter is built.
        if (postAdapter != null) {
            postAdapter.rebuildItemsWithComments(comments, pagedComments);
        }
    }
    
    /**
     * diff is negative when the new reply list is shorter than the stored count, which lowers the
     * total.
     */
    private void addReplyCount(int diff) {
        if (postBean != null) {
            postBean.setReplyCount(postBean.getReplyCount() + diff);
        }
    }
    
    /**
     * 更新喜欢数
     * @param cmt 评论
     */
    private void updatePraise(CommentBean cmt) {
        //更新分页数据的喜欢数
        for(int i =0; i < pagedComments.size(); i++) {
            // The praise count is copied onto every matching entry in both lists; post-level
            // totals are untouched.
            if (cmt.getCommentId() == pagedComments.get(i).getCommentId()) {
                pagedComments.get(i).setPraiseCount(cmt.getPraiseCount());
            }
        }
        //更新带标签评论的喜欢数
        for(int i =0; i < comments.size(); i++) {
            if (cmt.getCommentId() == comments.get(i).getCommentId()) {
                comments.get(i).setPraiseCount(cmt.getPraiseCount());
            }
        }
        
        if (postAdapter != null) {
            postAdapter.rebuildItemsWithComments(comments, pagedComments);
        }
    }
    
    @Override
    public void notify(Event event) {
        super.notify(event);
        
        // For the two comment events the event's obj is cast to CommentBean.
        if (event.what == EventType.COMMENT_REPLIES_CHANGED) {
            updateReplies((CommentBean) event.obj);
            
        } else if (event.what == EventType.COMMENT_PRAISE_CHANGED) {
            updatePraise((CommentBean) event.obj);
        } else if (event.what == EventType.POST_DETAIL_REFRESH) {
            // Uses initialPage rather than firstPage, so the list stays visible during the
            // refresh.
            loadPostDetail(initialPage);
        } else if (event.what == EventType.KEYBOARD_HIDDEN) {//隐藏评论区域
            // Hides both the overlay and the tip. KEYBOARD_SHOWN below only shows the overlay and
            // leaves the tip as it is.
            contentBg.setVisibility(View.GONE);
            tipCommentLayout.setVisibility(View.GONE);
        } else if (event.what == EventType.EMOTION_PANEL_SHOWN) {//恢复评论区域
            if(replyTarget != null) {
                tipCommentLayout.setVisibility(View.VISIBLE);
            }else {
                tipCommentLayout.setVisibility(View.GONE);
            }
            
            contentBg.setVisibility(View.VISIBLE);
            contentBg.startAnimation(CommunityAnimations.fadeInWithDuration(500));
        } else if (event.what == EventType.KEYBOARD_SHOWN) {
            contentBg.setVisibility(View.VISIBLE);
            contentBg.startAnimation(CommunityAnimations.fadeInWithDuration(500));
        }

    }
    
    @Override
    public void onTitleBarActionItemClick(int id) {
        super.onTitleBarActionItemClick(id);
        switch (id) {
        case 0:
            // Only an input area that is currently shown is closed first; the panel or mode change
            // happens either way.
            if (contentBg != null && contentBg.isShown() ) {

                hideKeyboardDelayed();
                
            }
            showSettingPanel();
            break;
            
        case 1:
            
            if (contentBg != null && contentBg.isShown() ) {

                hideKeyboardDelayed();
            }
            
            toggleHostMode();

            break;
        default:
            break;
        }
    }

    /**
     * Same 300 ms timing as resetReplyInput but uses HidePanelsTaskB, and replyTarget and the
     * reply tag are kept.
     */
    private void hideKeyboardDelayed() {
        // 延迟0.3秒执行
        TaskScheduler.postDelayed(2,
                new HidePanelsTaskB(this), 300);
        
        emotionKeyBoard.hideKeyboard();
    }
    
    @Override
    public void onPageDestroy() {
        // Subscriptions are dropped before the base page is destroyed.
        unregisterEvents();
        super.onPageDestroy();
    }
    
    @Override
    protected void onWindowStateChange(int what) {
        super.onWindowStateChange(what);
        
        // State 1 loads the post with firstPage, so the full-screen loading layout shows. State 3
        // drops the event subscriptions. States 4 and 5 both hide the soft input.
        switch (what) {
            case 1 :
                loadPostDetail(firstPage);
                
            break;
            case 3:
                unregisterEvents();
            break;
            case 4:
                DeviceManager.getInstance().hideSoftInput();
                break;
            case 5:
                DeviceManager.getInstance().hideSoftInput();
                break;
            default:
                break;
        }
    }
    
    /**
     * Each call in this class sets at most one of the two flags, so host and descending modes are
     * never both on.
     */
    private void updateSelection(boolean isHostSelected, boolean isSeeSelected) {
        titleButtonState.setHostSelected(isHostSelected);
        titleButtonState.setSeeSelected(isSeeSelected);
    }
    
    /**
     * The view's selected state follows only the host flag. Toggling descending mode therefore
     * always leaves the host button unselected.
     */
    private void updateViewSelection(View selectView) {
        if(selectView != null) {
            if(titleButtonState.isHostSelected()) {
                selectView.setSelected(true);
            }else {
                selectView.setSelected(false);
            }
        }
    }
    
    private void showSettingPanel() {
        // The statistic is recorded even when no post is loaded and no panel opens.
        Analytics.onPageStart("post_setting");
        if (postBean != null) {
            MorePopupPanel panel = new MorePopupPanel(getContext(), postBean, titleButtonState);
            panel.setListener(new PostDetailTextListener(this));
            panel.showPanel();
        }
    }
    
    /**
     * Turning host mode on also clears descending. Turning it off reloads the normal paged list
     * from the start. Both branches scroll to the comment area afterwards.
     */
    private void toggleHostMode() {
        Analytics.onPageStart("post_comment_master");
        if (!titleButtonState.isHostSelected()) {
            replyMode = REPLY_MODE_MASTER;
            updateSelection(true, false);
            updateViewSelection(hostAction);
            loadEssenceComments(false);
            showHostOnlyToast();
            scrollToReplyPosition();
        } else {
            replyMode = REPLY_MODE_NORMAL;
            updateSelection(false, false);
            updateViewSelection(hostAction);
            loadComments(false);//重新加载评论列表
            scrollToReplyPosition();
        }
    }
    
    private void showHostOnlyToast() {
        if (postBean != null) {
            if (postBean.getCircleType() == 2) {
                ToastUtils.showToast(getContext(), ResourceUtils.getString2(R.string.community_post_detail_only_to_show_qa_host), Toast.LENGTH_SHORT);
            } else {
                ToastUtils.showToast(getContext(), ResourceUtils.getString2(R.string.community_post_detail_only_to_show_host), Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Turning descending on clears host mode; turning it off reloads the normal list from the
     * start. replyMode is set here only after the load call.
     */
    final void toggleDescMode() {
        Analytics.onPageStart("post_comment_desc");
        if (!titleButtonState.isSeeSelected()) {
            updateSelection(false, true);
            updateViewSelection(hostAction);
            loadDescComments(false);
            replyMode = REPLY_MODE_DESC;
            scrollToReplyPosition();
        } else {
            updateSelection(false, false);
            updateViewSelection(hostAction);
            loadComments(false);
            replyMode = REPLY_MODE_NORMAL;
            scrollToReplyPosition();
        }
    }
    
    private void scrollToReplyPosition() {
        if(postListView != null) {
            // Nothing scrolls until the post and its image list exist.
            if(postBean != null && postBean.getImages() != null) {
                if(comments.size() > 0) {
                    // Example: 3 images and 2 tagged comments select position 3 + 2 + 1 + 2 = 8;
                    // with no tagged comments the position is 3 + 2 = 5.
                    postListView.setSelection(postBean.getImages().size() + comments.size() + 1 + 2);
                }else {
                    postListView.setSelection(postBean.getImages().size() + 2);
                }
                
            }
        }
    }
    
    void handleCollect(TextView collectView) {
        Analytics.onPageStart("post_collect");
        // The login prompt comes first. Otherwise isCollect 1 uncollects and any other value
        // collects, and collectView is handed to the callback.
        if (!AccountManager.getInstance().isLoggedIn()) {
            AccountManager.getInstance().showLogin();
        } else if (postBean != null){
                if (postBean.getIsCollect() == 1) {
                    uncollectPost(collectView);
                } else {
                    collectPost(collectView);
                }
        }
    }
    
    private void collectPost(final TextView collectView) {
        // collectManager is built in initManagers with type 1.
        collectManager.collect(postId, new CollectSuccessCallback(this, collectView));
    }
    
    private void uncollectPost(final TextView collectView) {
        collectManager.cancelCollect(postId, new CancelCollectCallback(this, collectView));
    }
    
    final void showReportPanel() {
        Analytics.onPageStart("post_report");
        if (!AccountManager.getInstance().isLoggedIn()) {
            AccountManager.getInstance().showLogin();
        } else if (postBean != null){
                // When the reasons are not held yet, this call only starts loading them and shows
                // nothing. The sheet appears on a later call once hasReportReasons is true.
                if (!reportHelper.hasReportReasons(getContext())) {
                    reportHelper.loadReportReasons(getContext());
                } else {
                    ActionSheetPanel panel = new ActionSheetPanel(getContext());
                    for (ReportBean reportType : reportHelper.getReportReasons(getContext())) {
                        ActionSheetPanel.ActionSheetItem item = new ActionSheetPanel.ActionSheetItem();
                        item.title = reportType.getReportReason();
                        // Each sheet item's id is the reason's report value; its title is the
                        // reason text.
                        item.id = reportType.getReportValue();
                        panel.addSheetItem(item);
                    }
                    panel.setSheetItemClickListener(new ActionSheetClickHandler(this));
                    panel.showPanel();
                }
        }
    }
    
    /**
     * Only firstPage hides the list and shows the loading animation; any other page reloads behind
     * the current content.
     */
    void loadPostDetail(final int currentPage) {
        // Does nothing before setPostId has created postLoader.
        if(postLoader != null) {
            if (currentPage == firstPage) {
                loadMoreContainer.setVisibility(View.GONE);
                loadingLayout.setBgContent(R.anim.loading, ResourceUtils.getString2(R.string.homepage_loading), false);
                loadingLayout.setVisibility(View.VISIBLE);
            }
            
            postLoader.load(new PostLoadCallback(this, currentPage));
        }
    }
    
    void handleLoadState(int newState, int currentPage) {

        // State 3 is ignored entirely.
        if (newState != 3) {
            // On the first page the loading layout replaces the list and the input. On later pages
            // the content stays visible and errors 1 and -1000 become toasts.
            if (currentPage == firstPage) {
                loadingLayout.setVisibility(View.VISIBLE);
                emotionKeyBoard.setVisibility(View.GONE);
                loadMoreContainer.setVisibility(View.GONE);
            } else {
                loadingLayout.setVisibility(View.GONE);
                emotionKeyBoard.setVisibility(View.VISIBLE);
                loadMoreContainer.setVisibility(View.VISIBLE);
            }
            
            if (newState == 1) {
                if (currentPage == firstPage) {
                    loadingLayout.setBgContent(R.drawable.data_error, ResourceUtils.getString2(R.string.homepage_data_error), false);
                } else {
                    ToastUtils.showToast(getContext(), ResourceUtils.getString2(R.string.homepage_data_error), Toast.LENGTH_SHORT);
                }

            } else if (newState == -1000) {
                if (currentPage == firstPage) {
                    // Unlike the other error contents, this one passes true as the last argument.
                    loadingLayout.setBgContent(R.drawable.no_network, ResourceUtils.getString2(R.string.homepage_network_error_retry), true);
                } else {
                    ToastUtils.showToast(getContext(), ResourceUtils.getString2(R.string.homepage_network_error_retry), Toast.LENGTH_SHORT);
                }
            } else {
                // Any other state sets the data-error content on the loading layout, whatever the
                // page.
                loadingLayout.setBgContent(R.drawable.data_error, ResourceUtils.getString2(R.string.homepage_data_error), false);
            }
        }
    }

    /**
     * 帖子内容加载完成
     */
    void onPostLoaded(CommunityPostBean postDetail, final int currentPage) {
        // Entry animations run only for firstPage. A refresh with initialPage rebinds without
        // them.
        if (currentPage == firstPage) {
            loadingLayout.startAnimation(CommunityAnimations.fadeOut());
            loadingLayout.setVisibility(View.GONE);
            emotionKeyBoard.setVisibility(View.VISIBLE);
            emotionKeyBoard.startAnimation(CommunityAnimations.slideInFromBottom());
            loadMoreContainer.startAnimation(CommunityAnimations.fadeIn());
            loadMoreContainer.setVisibility(View.VISIBLE);
        }
        this.postBean = postDetail;
        
        bindPost();
    }
    
    /**加载评论列表（带标签的评论）*/
    private void loadCommentList() {

        if(commentLoader != null) {
            commentLoader.loadComments(false, new CommentListCallback(this));
        }
    }
    
    /**
     * 加载评论列表(分页)
     */
    void loadComments(final boolean isLoadMore) {
        // Requires bindPost to have created commentListLoader. The three load methods differ only
        // in which CommentListPage method and callback class they use.
        commentListLoader.loadAll(isLoadMore, new CommentLoadCallback(this, isLoadMore));
    }
    
    void loadEssenceComments(final boolean loadMore) {
        commentListLoader.loadHostOnly(loadMore, new CommentLoadMoreCallback(this, loadMore));
    }
    
    void loadDescComments(final boolean loadMore) {
        commentListLoader.loadDesc(loadMore, new CommentReloadCallback(this, loadMore));
    }
    
    void showLoadMoreError(int state, boolean isLoadMore) {
        // Load-more failures go to the footer. Otherwise only states 1 and -1000 show a toast, and
        // every other state is silent.
        if (isLoadMore) {
            loadMoreContainer.loadMoreError(0, ResourceUtils.getString2(R.string.cube_views_load_more_error));
        } else {
            if (state == 1) {
                ToastUtils.showToast(getContext(), ResourceUtils.getString2(R.string.homepage_data_error), Toast.LENGTH_SHORT);
            } else if (state == 1) {
                ToastUtils.showToast(getContext(), ResourceUtils.getString2(R.string.homepage_data_error), Toast.LENGTH_SHORT);
            } else if (state == -1000) {
                ToastUtils.showToast(getContext(), ResourceUtils.getString2(R.string.homepage_network_error_retry), Toast.LENGTH_SHORT);
            }
        }
    }
    
    void replaceComments(ArrayList<CommentBean> commentList) {
        // Replaces the whole tagged list. This needs postAdapter, so bindPost must have run.
        if (!comments.isEmpty()) {
            comments.clear();
        }
        comments.addAll(commentList);
        
        postAdapter.rebuildItemsWithComments(comments, pagedComments);
    }
    
    void appendComments(ArrayList<CommentBean> commentList, boolean isLoadMore) {
        // A refresh clears the paged list first. A load-more keeps it and appends the new page.
        if (!isLoadMore) {
            //刷新时清除原有的数据
            pagedComments.clear();
        }
        //统计拉取动作
        trackPullMore(commentList);
        
        //加到列表后面
        pagedComments.addAll(commentList);
        // The paged loader's hasMore decides whether the footer keeps offering more.
        loadMoreContainer.loadMoreFinish(false, commentListLoader.hasMore());
        postAdapter.rebuildItemsWithComments(comments, pagedComments);
    }
    
    private void trackPullMore(ArrayList<CommentBean> commentList) {
        if (commentList.size() > 0) {
            Analytics.onEvent("post_pull_more", "type", "new");
        } else {
            Analytics.onEvent("post_pull_more", "type", "finish");
        }
    }
    
    final void onReplyClick() {
        Analytics.onPageStart("post_reply");
        
        // The checks run in order: login, level below 1, missing post, empty input, then the
        // male-limit rule. The first check that fails shows its prompt and nothing is sent.
        if (!AccountManager.getInstance().isLoggedIn()) {
            AccountManager.getInstance().showLogin();
        } else if (StringUtils.toInt(AccountManager.getInstance().getUserInfo().getLevel()) < 1){
            ToastUtils.showToast(getContext(), ResourceUtils.getString2(R.string.community_level_not_enough_one), Toast.LENGTH_SHORT);
        } else if (postBean == null) {
            ToastUtils.showToast(getContext(), ResourceUtils.getString2(R.string.community_psot_failed), Toast.LENGTH_SHORT);
        } else if (getEditContent().length() == 0) {
            ToastUtils.showToast(getContext(), ResourceUtils.getString2(R.string.community_post_no_content_tip), Toast.LENGTH_SHORT);
        } else if (StringUtils.toInt(AccountManager.getInstance().getUserInfo().getSex()) == 2){
            submitComment();
        } else if (postBean.getIsLimitMale() != 0) {
                ToastUtils.showToast(getContext(), ResourceUtils.getString2(R.string.community_limit_man_comment), Toast.LENGTH_SHORT);
            } else {
                submitComment();
            }
    }
    
    /**
     * 获取回复内容
     */
    private String getEditContent() {
        return emotionKeyBoard.getEmotionEditContent();
    }
    
    private void submitComment() {
        // Replying to a comment sends type 2 with that comment's id; a top-level comment sends
        // type 1 with id 0.
        int replyType = 1;
        int commentId = 0;
        if (replyTarget != null) {
            replyType = 2;
            commentId = replyTarget.getCommentId();
        }
        commentSender.send(replyType, 1, commentId, getEditContent(), new SendCommentCallback(this));
    }
    
    /**
     * 回复失败处理
     * @param state 错误码
     */
    final void handleSendError(int state) {
        // State 3 is ignored, state 1 shows the failure toast, and any other state goes to
        // ErrorHandler.
        if (state != 3) {
            if (state == 1) {
                ToastUtils.showToast(getContext(), ResourceUtils.getString2(R.string.community_psot_failed), Toast.LENGTH_SHORT);
            } else {
                ErrorHandler.handleError(getContext(), state);
            }
        }
    }

    /**
     * 回复成功处理
     * @param result  结果
     */
    void onCommentSent(CommunitySendCommentResultBean.ResultBean result) {
       
        // The reward toast shows only while the day count is within the limit. Example: obtained
        // exp 10, day count 3 and max 5 give 经验+10(3/5); a non-zero isLevelUp shows the current
        // level instead.
        if (result.getDayReplyCount() <= result.getMaxRewardTimes()) {
            if (result.getIsLevelUp() == 0) {
                ToastUtils.showDetailToast(getContext(), "回帖成功！", "经验+"
                        + result.getObtainedExp() + "(" + result.getDayReplyCount() + "/"
                        + result.getMaxRewardTimes() + ")");
            } else {
                ToastUtils.showDetailToast(getContext(), "回帖成功！", "升到"
                        + result.getCurrentLevel() + "级");
            }
        }
        
        // In normal mode the next page is fetched and appended. Any other mode is switched back to
        // normal, and the list is reloaded from the start.
        if (replyMode == REPLY_MODE_NORMAL) {
            loadComments(true);
        } else {//切换回普通评论模式
            replyMode = REPLY_MODE_NORMAL;
            updateSelection(false, false);
            updateViewSelection(hostAction);
            loadComments(false);
        }
        
        // The total is raised locally by one, without waiting for a reload.
        postBean.setReplyCount(postBean.getReplyCount() + 1);
        
        emotionKeyBoard.setEmotionEditContent("");
        emotionKeyBoard.hideKeyboard();
        emotionKeyBoard.setEmotionEditHit(ResourceUtils.getString2(R.string.community_post_comment_default_hit));
        
        tipCommentLayout.setVisibility(View.GONE);
        contentBg.setVisibility(View.GONE);
        
        
        // Clearing the target and resetting the tag make the next send a top-level comment again.
        replyTarget = null;
        commentSender.setReplyTag("post");
    }
}
