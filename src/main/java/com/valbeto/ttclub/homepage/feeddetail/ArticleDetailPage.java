/*
 * Shows one feed item as a scrollable detail page: a test, a shopping guide, an article or a photo
 * set, chosen by the integer type in DetailParams. The body is a JavaScript-enabled WebView,
 * followed by comment, recommendation and product sections and two float bars holding praise,
 * collect and comment or buy items. Callers pass parameters through setupDetailWindow, and
 * initDetailPage rebuilds everything once the page is both configured and visible (window mode 1):
 * it resets state, loads the web page and starts the detail, recommend and comment requests.
 * bindArticleDetail, bindComments and bindRecommends then fill the sections from loaded data.
 * Script actions arrive through handleJsAction, and for tests onStateChanged moves pageState
 * between first screen, answering and result. Every navigation leaves the page as a Message posted
 * to MessageDispatcher.
 */
package com.valbeto.ttclub.homepage.feeddetail;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.milemex.ttclub.R;
import com.valbeto.ttclub.store.ArticleStore;
import com.valbeto.ttclub.bean.homepage.ArticleComments;
import com.valbeto.ttclub.bean.homepage.ArticleDetail;
import com.valbeto.ttclub.bean.homepage.ArticleRecommends;
import com.valbeto.ttclub.collect.CollectManager;
import com.valbeto.ttclub.comment.CommentListConfig;
import com.valbeto.ttclub.framework.ActionListener;
import com.valbeto.ttclub.framework.BasePage;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.framework.ui.BaseLayer;
import com.valbeto.ttclub.framework.ui.TitleBar;
import com.valbeto.ttclub.homepage.feed.ArticleDetailLoader;
import com.valbeto.ttclub.account.session.AccountManager;
import com.valbeto.ttclub.network.NetworkConfig;
import com.valbeto.ttclub.photopreview.PhotoPreviewData;
import com.valbeto.ttclub.share.ShareBuilder;
import com.valbeto.ttclub.stat.Analytics;
import com.valbeto.ttclub.util.DisplayCompat;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.StringUtils;
import com.valbeto.ttclub.web.DetailWebViewClient;
import com.valbeto.ttclub.web.WebChromeClientBaseImpl;
import com.valbeto.ttclub.widget.CustomScrollView;
import com.valbeto.ttclub.widget.LoadingLayout;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** 文章，测试详情页面
 * <br>用于显示文章，测试相关信息
 */
public class ArticleDetailPage extends BasePage implements
        HomepageFeedFloatView.FloatItemClickListener,
        HomepageWebViewJsInterface.JsActionListener,
        WebChromeClientBaseImpl.ProgressListener,
        DetailWebViewClient.Callback {
    /***********************************
     * Views
     ***********************************/
    // 底部控制区域
    private HomepageFeedFloatView floatView;
    // 内容区域内部底部控制区域
    private HomepageFeedFloatView contentFloatView;

    // 可滚动的区域
    private CustomScrollView scrollView;

    // 顶部按钮
    private View backButton;
    /**
     * Share button in the top button row; initDetailPage hides it for photo sets and applyState
     * hides it in test states other than 1.
     */
    private View shareView;

    /**
     * Covers the content while the web page loads; progress and page-finished callbacks schedule
     * hideLoadingTask, and onLoadError switches it to the network-error view with a retry button.
     */
    LoadingLayout loadingLayout;
    // 滚动区域内容
    private View contentLayout;
    // 顶部Layout
    private View topLayout;
    /**
     * Shown only for tests on their first screen; its top margin comes from adjustTestIconMargin.
     */
    private ImageView testIcon;

    /**
     * Root of the inflated detail layout; setLayoutBehavior changes the scrollFlag of its
     * BaseLayer.ScrollLayoutParams.
     */
    private View mainView;
    // Web页面容器
    private FrameLayout webViewContainer;
    // 评论区域
    private HomepageCommentsLayout commentsLayout;
    // 推荐区域
    private HomepageRecommendsLayout recommendsLayout;
    // 商品区域
    private View productLayout;
    /***********************************
     * Logic Objects
     ***********************************/
    // 请求参数
    DetailParams detailParams;
    /**
     * Replaced on every non-refresh load in loadUrlIntoWebView, which destroys the previous
     * instance first.
     */
    private WebView webView;
    /**
     * Set once window mode 1 arrives, so later calls to setupDetailWindow rebuild the page at once
     * instead of waiting.
     */
    private boolean isVisible = false;
    /**
     * Set by onLoadError and cleared at the start of every initDetailPage.
     */
    boolean isNetworkError = false;
    // 分享数据
    private ArticleDetail articleDetail;
    // 加载器
    private ArticleDetailLoader articleLoader;
    /***********************************
     * Logic Datas
     ***********************************/
    // 是否已经收藏
    private boolean isCollected = false;
    // 是否已经点赞
    private boolean isPraised = false;
    // 点赞总数
    private int praiseCount = 0;
    // 文章图片地址，或者测试
    private ArrayList<String> imageUrls = new ArrayList<String>();
    // 收藏管理器
    private CollectManager favoriteManager;

    /**
     * Builds all views immediately but loads nothing; detailParams stays null until
     * setupDetailWindow, and initDetailPage and every method reading detailParams.type need it
     * set.
     */
    public ArticleDetailPage(Context context, ActionListener listener) {
        super(context, listener, true);
        initViews(context);
    }

    // 当前页面状态: 1 测试首屏, 2 答题中, 3 显示结果
    private int pageState = 1;
    // 测试得分
    private String iScore = null;

    /**
     * No content view is supplied here; initViews adds the page's views straight to the base layer
     * instead.
     */
    @Override
    protected View createContentView() {
        return null;
    }

    /**
     * createAdBanner may return null, in which case no banner is added and later visibility
     * changes skip it.
     */
    private void addAdBanner() {
        adBanner = createAdBanner();
        if (adBanner != null) {
            getBaseLayer().addView(adBanner);
        }
    }

    /**
     * The title bar is added before the main layout in initViews, under the fixed id set below.
     */
    private void addTitleBar() {
        TitleBar titlebar = new TitleBar(getContext(), this);
        this.titleBar = titlebar;
        titlebar.setLayoutParams(getTitleBarLPForBaseLayer());
        titlebar.setId(4096);
        getBaseLayer().addView(titlebar);
    }

    private void initViews(Context context) {
        addAdBanner();
        addTitleBar();

        // Main View
        View view = View.inflate(context, R.layout.homepage_detail_main, null);
        mainView = view;
        // The inflated layout fills the base layer; everything else is looked up beneath this
        // root.
        getBaseLayer().addView(view, getBaseLayerLP());
        // Binding Top Buttons
        View topbarLayout = view.findViewById(R.id.homepage_top_button_layout);
        bindTopButtons(topbarLayout);
        // Binding Float View
        bindFloatView(view);
        // Binding Loading Layout
        bindLoadingLayout(view);
        // Binding Scrollable Content
        bindContentViews(view);

        // set title bar background
        setTitleBarBackground(ResourceUtils.getColor2(R.color.record_top_bg));
        setTitleIcon(ResourceUtils.getDrawable2(R.drawable.title_back));
        setTitleColor(ResourceUtils.getColor2(R.color.white));
        setTitle(R.string.homepage_feed_list_test);

        // The styled title bar and banner start hidden; updateTitleBarVisibility shows them only
        // for tests past the first screen.
        if (titleBar != null) {
            titleBar.setVisibility(View.GONE);
        }
        if (adBanner != null) {
            adBanner.setVisibility(View.GONE);
        }

    }

    /**
     * Adds the status bar height to the top margin when the status bar is translucent, so the
     * buttons are not drawn under it. The margin is added, not set, so this must run only once per
     * view; the constructor is the only caller. LayoutParams of other types are left unchanged.
     */
    private void bindTopButtons(View topbarLayout) {
        ViewGroup.LayoutParams layoutParams = topbarLayout.getLayoutParams();
        if (layoutParams instanceof FrameLayout.LayoutParams)  {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) layoutParams;
            if (DisplayCompat.isStatusBarTranslucent()) {
                lp.topMargin += DisplayCompat.getStatusBarHeight(getContext());
            }
        } else if (layoutParams instanceof LinearLayout.LayoutParams)
        {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layoutParams;
            if (DisplayCompat.isStatusBarTranslucent()) {
                lp.topMargin += DisplayCompat.getStatusBarHeight(getContext());
            }
        } else if (layoutParams instanceof RelativeLayout.LayoutParams)  {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layoutParams;
            if (DisplayCompat.isStatusBarTranslucent()) {
                lp.topMargin += DisplayCompat.getStatusBarHeight(getContext());
            }
        }

        backButton = topbarLayout.findViewById(R.id.homepage_detail_back);
        backButton.setOnClickListener(new BackClickListener(this));
        shareView = topbarLayout.findViewById(R.id.homepage_detail_share);
        shareView.setOnClickListener(new ShareClickListener(this));
    }

    /**
     * The page itself listens, so taps on the bottom bar reach onFloatItemClick.
     */
    private void bindFloatView(View rootView) {
        floatView = (HomepageFeedFloatView) rootView
                .findViewById(R.id.homepage_detail_float_view);
        floatView
                .setFloatItemClickListener(this);
    }

    /**
     * Starts in the default loading state; the retry button goes to RetryClickListener.
     */
    private void bindLoadingLayout(View view) {
        loadingLayout = (LoadingLayout) view
                .findViewById(R.id.homepage_detail_loading_layout);
        loadingLayout.setDefaultLoading();
        loadingLayout.setBtnOnClickListener(new RetryClickListener(this));
    }

    /**
     * All content sections are looked up under contentLayout inside the scroll view; the
     * in-content float bar shares onFloatItemClick with the bottom bar.
     */
    private void bindContentViews(View view) {
        scrollView = (CustomScrollView) view
                .findViewById(R.id.homepage_detail_scroll_view);
        scrollView
                .setScrollViewListener(new ScrollListener(this));
        contentLayout = scrollView
                .findViewById(R.id.homepage_detail_content_layout);
        contentFloatView = (HomepageFeedFloatView) contentLayout
                .findViewById(R.id.homepage_detail_content_float_view);
        contentFloatView.setFloatItemClickListener(this);
        commentsLayout = (HomepageCommentsLayout) contentLayout
                .findViewById(R.id.homepage_detail_comment_layout);
        commentsLayout.setCommentsListener(new CommentsListener(this));
        recommendsLayout = (HomepageRecommendsLayout) contentLayout
                .findViewById(R.id.homepage_detail_recommend_layout);
        recommendsLayout
                .setRecommendListener(new RecommendListener(this));
        webViewContainer = (FrameLayout) contentLayout
                .findViewById(R.id.homepage_detail_web_view_container);
        topLayout = contentLayout
                .findViewById(R.id.homepage_detail_top_layout);
        testIcon = (ImageView)contentLayout.findViewById(R.id.homepage_detail_test_icon);
        productLayout = contentLayout
                .findViewById(R.id.homepage_detail_product);
    }

    /**
     * Configures the header by type. Photo sets (5) get the share, praise and detail overlay plus
     * the mask, and only they get click listeners. Height is the banner height for tests,
     * space_460 for photo sets and the top-image height otherwise.
     */
    private void updateTopLayout() {
        // 类型: 1 测试, 2 导购, 3 文章, 5 图集
        int detailType = detailParams.type;
        // This local shareView hides the field of the same name; it is the share view inside the
        // header, not the top-row button.
        View shareView = topLayout.findViewById(R.id.homepage_detail_toplayout_share);
        View praiseView = topLayout.findViewById(R.id.homepage_detail_toplayout_praise);
        View detailView =  topLayout.findViewById(R.id.homepage_detail_toplayout_detail);

        if (detailType == 5) {
            shareView.setVisibility(View.VISIBLE);
            praiseView.setVisibility(View.VISIBLE);
            detailView.setVisibility(View.VISIBLE);
        }  else
        {
            shareView.setVisibility(View.INVISIBLE);
            praiseView.setVisibility(View.INVISIBLE);
            detailView.setVisibility(View.INVISIBLE);
        }
        int topLayoutHeight;

        if (detailType == 1) {
            topLayoutHeight = ResourceUtils.getDimensionPixel(R.dimen.homepage_ad_banner_height);
        }  else
        if (detailType == 5) {
            // 显示点赞按钮
            View maskView = topLayout.findViewById(R.id.homepage_detail_toplayout_mask);
            maskView.setVisibility(View.VISIBLE);
            praiseView.setOnClickListener(new PraiseClickListener(this));
            shareView.setOnClickListener(new TopShareClickListener(this));
            topLayoutHeight = ResourceUtils.getDimensionPixel(R.dimen.space_460);
        }  else
        {
            topLayoutHeight = ResourceUtils.getDimensionPixel(R.dimen.homepage_detail_top_image_height);
        }

        // Both the container and its image get the same height so the image fills the header;
        // requestLayout applies the change.
        topLayout.getLayoutParams().height = topLayoutHeight;
        View topImageView = topLayout.findViewById(R.id.homepage_detail_toplayout_image);
        topImageView.getLayoutParams().height = topLayoutHeight;
        topLayout.requestLayout();
    }

    // 调整测试图标的上边距
    private void adjustTestIconMargin() {
        ImageView iconView = testIcon;
        ViewGroup.LayoutParams lp = iconView.getLayoutParams();
        Drawable drawable = ResourceUtils.getDrawable2(R.drawable.homepage_test_funny);
        // Pulls the icon up so it overlaps the header bottom by two thirds of the funny icon's
        // height. Example: banner 150px and drawable 90px give 150 − 90*2/3 = 150 − 60 = 90.
        // Multiplying before dividing keeps integer rounding small (91*2/3 = 60).
        int margin = ResourceUtils.getDimensionPixel(R.dimen.homepage_ad_banner_height) - drawable
                .getIntrinsicHeight() *2/3;
        if (lp instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) lp;
            layoutParams.topMargin = margin;
        }  else
        if (lp instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lp;
            layoutParams.topMargin = margin;
        }  else
        if (lp instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lp;
            layoutParams.topMargin = margin;
        }

    }

    /**
     * Keeps only one float bar on screen. Once the viewport bottom (height + scrollY) passes the
     * top of the in-content bar, the bottom bar is hidden. Example: height 1000, scrollY 600 and
     * bar top 1500 give 1600 > 1500, so it hides. Otherwise it is shown, except for tests, where
     * it appears only in the result state and is left as is in states 1 and 2.
     */
    void updateFloatVisibility(int scrollY) {
        final int height = scrollView.getHeight();
        if (height + scrollY > contentFloatView.getTop()) {
            // content float view is visible
            floatView.setVisibility(View.GONE);
        } else {
            if (detailParams.type == 1) {
                // 测试首屏的时候不显示
                if (pageState == 3) {
                    floatView.setVisibility(View.VISIBLE);
                }
            } else
            {
                floatView.setVisibility(View.VISIBLE);
            }

        }
    }

    /** 设置详情页面的基本信息
     */
    public void setupDetailWindow(DetailParams detailParams) {
        // Header height and icon margin depend only on the type, so they are set here even before
        // the page is visible; the full load waits for window mode 1 unless the page is already
        // visible.
        this.detailParams = detailParams;
        updateTopLayout();
        adjustTestIconMargin();
        if (isVisible) {
            initDetailPage();
        }
    }

    // 设置Layout的顶部滑动效果
    private void setLayoutBehavior(boolean isSlide) {
        // true maps to scrollFlag 0 and false to 1; BaseLayer reads the flag when the layout
        // request below is processed.
        BaseLayer.ScrollLayoutParams lp = (BaseLayer.ScrollLayoutParams) mainView
                .getLayoutParams();
        if (isSlide) {
            lp.scrollFlag = 0;
        } else {
            lp.scrollFlag = 1;
        }
        mainView.requestLayout();
    }

    /** 初始化页面，加载各种数据
     */
    void initDetailPage() {
        // 1. 重置所有页面状态信息
        isNetworkError = false;
        // The same page object can be set up for another item, so all per-item state is cleared
        // before the new load starts.
        iScore = null;
        imageUrls.clear();
        isCollected = false;
        // 点赞的数量
        praiseCount = 0;
        isPraised = false;
        setLayoutBehavior(true);
        // Starts the new item from the top of the scroll view.
        scrollView.scrollTo(0, 0);

        int detailType = detailParams.type;
        // Tests start on the first screen with comments, recommendations and the in-content bar
        // hidden until a result exists; every other type starts in state 3 with both sections
        // shown.
        if (detailType == 1) {
            pageState = 1;
            commentsLayout.setVisibility(View.GONE);
            recommendsLayout.setVisibility(View.GONE);
            // 测试首屏隐藏
            contentFloatView.setVisibility(View.GONE);
        }  else
        {
            pageState = 3;
            commentsLayout.setVisibility(View.VISIBLE);
            recommendsLayout.setVisibility(View.VISIBLE);
        }
        updateTitleBarVisibility(pageState);
        // Shopping guides hide comments after the branch above made them visible, so this must
        // stay after it.
        if (detailType == 2) {
            commentsLayout.setVisibility(View.GONE);
        }
        backButton.setVisibility(View.VISIBLE);
        // Photo sets share through the header overlay built in updateTopLayout instead.
        if (detailType == 5) {
            // 图集不需要显示分享按钮
            shareView.setVisibility(View.GONE);
        }  else
        {
            shareView.setVisibility(View.VISIBLE);
        }

        // Items are rebuilt for each type. The bottom bar is gone for photo sets and invisible
        // (space kept) for tests; other types keep its current visibility here.
        floatView.setupFloatItemView(buildFloatItems(getContext(),
                detailType));
        if (detailType == 5) {
            floatView.setVisibility(View.GONE);
        } else
        if (detailType == 1) {
            floatView.setVisibility(View.INVISIBLE);
        }
        contentFloatView.setupFloatItemView(buildFloatItems(
                getContext(), detailType));
        // Puts the loading cover back before the new page starts loading.
        loadingLayout.setDefaultLoading();

        // 数据加载器
        articleLoader = new ArticleDetailLoader(getContext(),
                detailType, detailParams.from);
        // 收藏管理
        favoriteManager = new CollectManager(
                getContext(), 2);
        // 1. 添加网页
        String url = buildDetailUrl(detailParams.articleId);
        // A new ArticleDetailLoader and CollectManager were just built for this item, and passing
        // false forces a new WebView, so no script state from the previous page survives.
        loadUrlIntoWebView(url, false);

        // 2. 加载点赞信息
        // 是否已经点过赞
        isPraised = ArticleStore.isPraised(getContext(), detailParams.articleId);
        // Shows 1 if this article was praised before and 0 otherwise, until the loaded detail
        // supplies the real count.
        updatePraiseCount(0);

        // 3. 加载分享等其他信息
        loadArticleDetail();
        // Both loaders check type and pageState themselves, so for a test they do nothing now;
        // applyState calls them again on reaching state 3.
        loadRecommends();
        loadComments();

        // Analytics
        reportPageView();
    }

    /**
     * Never loads for shopping guides; tests load only in the result state; all other types always
     * load.
     */
    final void loadComments() {
        if (detailParams.type != 2) {
            if (detailParams.type != 1
            || pageState == 3) {
                articleLoader.loadComments(detailParams.articleId, new CommentsLoadCallback(this));
            }
        }
    }

    /**
     * Tests get recommendations only in the result state; other types always load them.
     */
    final void loadRecommends() {
        if (detailParams.type != 1
        || pageState == 3) {
            articleLoader.loadRecommends(detailParams.articleId, new RecommendsLoadCallback(this));
        }
    }

    /**
     * Requested for every type; the loaded data is what fills praise count, collect state, header
     * image and product section.
     */
    final void loadArticleDetail() {
        articleLoader.loadDetail(detailParams.articleId, new DetailLoadCallback(this));
    }

    /**
     * applyState calls this with the article id as body and the test score when a test reaches its
     * result.
     */
    public void sendComment(String body, String score) {
        articleLoader.sendComment(body, score, new CommentSendCallback(this));
    }

    // 设置页面内的数据信息
    void bindArticleDetail(ArticleDetail detail) {
        // A null result leaves the previously shown values in place.
        if (detail == null) {
            return;
        }
        // 显示收藏，分享等按钮信息
        this.articleDetail = detail;
        // 1. 点赞
        praiseCount = detail.getPraiseCount();
        // The server count replaces the local one; updatePraiseCount still shows at least 1 when
        // this device recorded a praise.
        updatePraiseCount(praiseCount);
        // 2. 收藏
        updateCollectState(detail.isCollect());

        // 3. 添加顶部图片
        updateTopImage();
        // 4. 添加商品
        updateProductLayout();
        // articleDetail is assigned above before these three run, because each of them reads it.
        updateTestIcon();
    }

    /**
     * A refresh with an existing WebView reuses it. Otherwise the container is emptied and the old
     * view destroyed before a new one is added full size. The common network headers are sent with
     * each load.
     */
    private void loadUrlIntoWebView(String url, boolean isRefresh) {
        if (webView == null || !isRefresh) {
            webViewContainer.removeAllViewsInLayout();
            if (this.webView != null) {
                this.webView.destroy();
            }
            WebView webView = createWebView();
            this.webView = webView;
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            webViewContainer.addView(webView, lp);
        }
        Map<String, String> headers = NetworkConfig.getCommonHeaders();
        webView.loadUrl(url, headers);
    }

    /**
     * Enables JavaScript and exposes HomepageWebViewJsInterface to page scripts under the name
     * "android"; the page passes itself as callback to both clients.
     */
    private WebView createWebView() {
        WebView webView = new WebView(getContext());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new DetailWebViewClient(this));
        webView.setWebChromeClient(new WebChromeClientBaseImpl(
                this));
        webView.addJavascriptInterface(new HomepageWebViewJsInterface(this),
                "android");
        return webView;
    }

    /**
     * Maps script action codes to navigation. Codes 1 to 3 open item details with types 3, 2 and
     * 1; for example action 2 with "123" opens item 123 as type 2. Codes 6 and 7 open links with
     * types 1 and 2. Unknown codes are ignored.
     */
    @Override
    public void handleJsAction(int action, String param) {
        switch (action) {
        case 0:
            openImagePreview(param);
            break;
        case 1:
            openTopic(param, 3);
            break;
        case 2:
            openTopic(param, 2);
            break;
        case 3:
            openTopic(param, 1);
            break;
        case 4:
            openGoodsLink(param);
            break;
        case 5:
            openUserFeeds(param);
            break;
        case 6:
            openLinkWithType(param, 1);
            break;
        case 7:
            openLinkWithType(param, 2);
            break;
        case 8:
            openAuthorProfile(param);
            break;
        case 9:
            openTag(param);
            break;
        default:
            break;
        }
    }

    // 跳转到某一个标签内
    private void openTag(String url) {
        // 埋点记录一次标签点击信息
        HashMap<String, String> extras = new HashMap<String, String>(1);
        // The click event is reported even when the url is empty and nothing opens.
        String typeStr = getStatsFeedTypeString();
        // 测试/文章/图集/导购
        extras.put("type", typeStr);
        Analytics.onEventMap("content_tag_click", extras);
        if (!StringUtils.isEmpty(url)) {
            try {
                // On a decoding failure the url is used undecoded.
                url = URLDecoder.decode(url, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            String tagid = "";
            String catid = "";
            // Takes the value after the first '=' of the first two '&' pairs: "tagid=12&catid=3"
            // gives "12" and "3". With fewer than two pairs both stay empty. A pair without '='
            // yields itself whole, since indexOf gives -1 and +1 makes 0.
            String[] args = url.split("&");
            if (args.length > 1) {
                int tagindex = args[0].indexOf("=") + 1;
                int catIndex = args[1].indexOf("=") + 1;
                tagid = args[0].substring(tagindex, args[0].length());
                catid = args[1].substring(catIndex, args[1].length());
            }
            DetailParams detailParams = new DetailParams();
            detailParams.type = 1000;
            detailParams.paramKey = tagid;
            detailParams.paramValue = catid;
            Message msg = Message.obtain();
            msg.what = MessageCodes.SHOW_FEED_LIST;
            msg.obj = detailParams;
            MessageDispatcher.getInstance().sendMessage(msg);
        }
    }

    // 打开头像详情页面
    private void openAuthorProfile(String param) {
        // The id is parsed to an int for arg1; an empty param sends nothing and reports nothing.
        if (!StringUtils.isEmpty(param)) {
            Message msg = Message.obtain();
            msg.what = MessageCodes.OPEN_USER_INFO;
            msg.arg1 = StringUtils.toInt(param);
            MessageDispatcher.getInstance().sendMessage(msg);
            HashMap<String, String> extras = new HashMap<String, String>(1);
            String typeStr = getStatsFeedTypeString();
            // 测试/文章/图集/导购
            extras.put("type", typeStr);
            Analytics.onEventMap("content_author_click", extras);
        }
    }

    // 打开一张图片的预览
    private void openImagePreview(String param) {
        // Opens only when param exactly matches a url collected by onImageUrlsLoaded; the preview
        // then starts at that url's position in the list.
        int index = imageUrls.indexOf(param);
        if (index >= 0) {
            PhotoPreviewData data = new PhotoPreviewData();
            data.photoPaths = imageUrls;
            data.index = index;
            Message msg = Message.obtain();
            msg.what = MessageCodes.SHOW_PHOTO_PREVIEW;
            msg.obj = data;
            MessageDispatcher.getInstance().sendMessage(msg);
        }
    }

    @Override
    public void onPageFinished(String url) {
        // Removing before posting restarts the 300 ms delay, so repeated finish or progress
        // signals leave a single pending hide.
        removeCallbacks(hideLoadingTask);
        postDelayed(hideLoadingTask, 300);
    }

    @Override
    public void onPageStarted(String url) {

    }

    @Override
    public void onAction(int service, String data) {
        // Uses the same action codes as handleJsAction.
        handleJsAction(service, data);
    }

    @Override
    public void onLoadError() {
        // Shows the error view with its retry button instead of the half-loaded page.
        isNetworkError = true;
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.setDefaultNetworkError(true);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Only acts while the cover is still showing, and treats 99 percent as finished.
        if (loadingLayout.getVisibility() != View.GONE) {
            if (newProgress >= 99) {
                removeCallbacks(hideLoadingTask);
                postDelayed(hideLoadingTask, 300);
            }
        }
    }

    /**
     * Kept as one instance so removeCallbacks can cancel a hide that is already pending.
     */
    private Runnable hideLoadingTask = new HideLoadingTask(this);

    @Override
    public void onStateChanged(int state, String score) {
        applyState(state, score);
    }

    // 保存页面内的图片地址，用于预览
    @Override
    public void onImageUrlsLoaded(ArrayList<String> urls) {
        // Replaces the list; null or empty input leaves it empty, so no image preview can open.
        imageUrls.clear();
        if (urls != null && !urls.isEmpty()) {
            imageUrls.addAll(urls);
        }
    }

    /**
     * Moves a test through its screens. State 1 restores the header, icon and top buttons. States
     * 2 and 3 collapse the header and hide the top buttons. Only state 3 shows both float bars,
     * loads comments and recommendations and sends the score.
     */
    private void applyState(int state, String score) {
        iScore = score;
        // pageState must be set before the loaders run, because they only load when it equals 3.
        pageState = state;
        if (pageState == 3) {
            loadComments();
            loadRecommends();
            sendComment(detailParams.articleId, score);
        }
        updateTitleBarVisibility(state);
        if (pageState == 1) {
            // 正常显示
            setLayoutBehavior(true);
            testIcon.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.VISIBLE);
            floatView.setVisibility(View.GONE);
            contentFloatView.setVisibility(View.GONE);
            shareView.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);
        } else {
            setLayoutBehavior(false);
            shareView.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);
            testIcon.setVisibility(View.GONE);
            topLayout.setVisibility(View.GONE);
            if (pageState == 3) {
                floatView.setVisibility(View.VISIBLE);
                contentFloatView.setVisibility(View.VISIBLE);
            } else {
                floatView.setVisibility(View.GONE);
                contentFloatView.setVisibility(View.GONE);
            }
        }
        reportStateEvent(state);
    }

    /**
     * The title bar and banner are visible only for tests in a state other than 1; every other
     * type keeps them hidden.
     */
    private void updateTitleBarVisibility(int state) {
        int visibility;
        if (detailParams.type == 1) {
            if (state == 1) {
                visibility = View.GONE;
            }  else
            {
                visibility = View.VISIBLE;
            }
        }  else
        {
            visibility = View.GONE;
        }
        if (titleBar != null) {
            titleBar.setVisibility(visibility);
        }
        if (adBanner != null) {
            adBanner.setVisibility(visibility);
        }
    }

    /**
     * Only a test on its first screen shows the icon. It is the funny icon when no detail is
     * loaded yet or testingType is 0, and the professional icon otherwise.
     */
    private void updateTestIcon() {
        // 在状态正常的情况下，才显示，否则根本无法看到
        if (detailParams.type == 1
        && pageState == 1) {
            boolean isFunny = articleDetail == null;
            if (articleDetail != null) {
                int testingType = articleDetail.getTestingType();
                if (testingType == 0) {
                    isFunny = true;
                }
            }
            if (isFunny) {
                testIcon.setImageResource(R.drawable.homepage_test_funny);
            }  else
            {
                testIcon.setImageResource(R.drawable.homepage_test_profesional);
            }
            testIcon.setVisibility(View.VISIBLE);
        }   else
        {
            testIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Called only from bindArticleDetail after its null check. An empty image url hides the whole
     * header. Photo sets also show the title and a count such as "12 " plus the postfix string.
     */
    private void updateTopImage() {
        String imgUrl = articleDetail.getImageUrl();
        if (StringUtils.isNotEmpty(imgUrl)) {
        } else {
            imgUrl = null;
        }
        if (StringUtils.isEmpty(imgUrl)) {
            topLayout.setVisibility(View.GONE);
        }  else
        {
            topLayout.setVisibility(View.VISIBLE);
            // 测试，文章，图集
            SimpleDraweeView articleImage = (SimpleDraweeView) topLayout
                    .findViewById(R.id.homepage_detail_toplayout_image);
            articleImage.setImageURI(Uri.parse(imgUrl));
            if (detailParams.type == 5) {
                // 图集显示图片个数
                TextView titleText = (TextView)topLayout.findViewById(R.id.homepage_detail_toplayout_title);
                titleText.setText(articleDetail.getTitle());
                TextView picNumText = (TextView)topLayout.findViewById(R.id.homepage_detail_toplayout_photo_num);
                picNumText.setText(articleDetail.getImageCount() + " "+ getResources().getString(R.string.homepage_pic_num_postfix));
            }
        }
    }

    /**
     * Only shopping guides show the product block; the click goes to ProductClickListener and the
     * image is set only when a cover url exists.
     */
    private void updateProductLayout() {
        int detailType = detailParams.type;
        if (detailType != 2) {
            productLayout.setVisibility(View.GONE);
            return;
        }
        productLayout.setVisibility(View.VISIBLE);
        // 导购
        String coverUrl = articleDetail.getGoodsImageUrl();
        String title = articleDetail.getGoodsTitle();
        String price = articleDetail.getGoodsSalePrice();
        String saleCount = articleDetail.getGoodsSaleCount();
        SimpleDraweeView productImageView = (SimpleDraweeView) productLayout
                .findViewById(R.id.homepage_detail_product_img);
        TextView productTitle = (TextView) productLayout
                .findViewById(R.id.homepage_detail_product_title);
        TextView productPrice = (TextView) productLayout
                .findViewById(R.id.homepage_detail_product_price);
        TextView productSalecount = (TextView) productLayout
                .findViewById(R.id.homepage_detail_product_salecount);
        productLayout.setOnClickListener(new ProductClickListener(this));
        // 商品信息
        if (StringUtils.isNotEmpty(coverUrl)) {
            productImageView.setImageURI(Uri.parse(coverUrl));
        }
        productTitle.setText(title);
        productPrice.setText("￥" + price);
        productSalecount.setText("已销售" + saleCount);
    }

    // 评论信息区
    void bindComments(ArticleComments data) {
        commentsLayout.setupCommentsLayout(data);
    }

    // 推荐信息区
    void bindRecommends(ArticleRecommends data) {
        recommendsLayout.setupRecommendView(data);
    }

    // 更新点赞信息
    private void updatePraiseCount(int praiseCount) {
        if (isPraised) {
            if (praiseCount == 0) {
                praiseCount = 1;
            }
        }
        String praiseCountStr = String.valueOf(praiseCount);
        if (praiseCount > 9999) {
            praiseCountStr = "9999+";
        }  else
        if (praiseCount < 0) {
            praiseCountStr = "0";
        }
        contentFloatView.setItemText(
                1, praiseCountStr);
        floatView.setItemText(1,
                praiseCountStr);

        int iconId;
        if (isPraised) {
            iconId = R.drawable.home_wenzhang_zan;
        } else {
            iconId = R.drawable.home_wenzhang_nozan;
        }
        contentFloatView.setItemIcon(1, iconId);
        floatView.setItemIcon(1, iconId);

        if (detailParams.type == 5) {
            TextView praiseTextView = (TextView)topLayout.findViewById(R.id.homepage_detail_toplayout_praise);
            praiseTextView.setText(praiseCountStr);
            praiseTextView.setSelected(isPraised);
        }

    }

    // 更新收藏信息
    void updateCollectState(boolean isCollect) {
        int iconId;
        isCollected = isCollect;
        if (isCollected) {
            iconId = R.drawable.home_wenzhang_collect;
        } else {
            iconId = R.drawable.home_wenzhang_nocollect;
        }
        contentFloatView.setItemIcon(5, iconId);
        floatView.setItemIcon(5, iconId);
    }

    /** 底部点击事件
     * @param type
     *            功能类型
     */
    @Override
    public void onFloatItemClick(int type) {
        // Codes match FloatItem.type: 1 praise, 5 collect, 3 comments, 4 product, 2 share.
        if (type == 1) {
            togglePraise();
        } else if (type == 5) {
            toggleCollect();
        } else if (type == 3) {
            openComments();
        } else if (type == 4) {
            openProduct();
        } else if (type == 2) {
            share();
        }
    }

    private void toggleCollect() {
        Analytics
                .onPageStart("content_collection");
        // Without login only the login window opens and the collect state is unchanged.
        if (!AccountManager.getInstance().isLoggedIn()) {
            // 未登录
            MessageDispatcher.getInstance().sendMessage(
                    MessageCodes.SHOW_LOGIN_WINDOW);
        } else {
            // The current state picks cancel or collect; the callbacks receive this page, and the
            // state flag and icon are updated only through updateCollectState.
            final boolean isCollect = isCollected;
            int itemId = StringUtils.toInt(detailParams.articleId);
            if (isCollect) {
                favoriteManager.cancelCollect(itemId, new CancelCollectCallback(this));
            } else {
                favoriteManager.collect(itemId, new CollectCallback(this));
            }
        }
    }

    /**
     * A test with a score gets "&iScore=" plus the score appended, for example "&iScore=80", so
     * the shared link carries the result.
     */
    private String buildShareUrl() {
        StringBuilder builder = new StringBuilder();
        // 如果是测试的话，需要iscore=***
        if (StringUtils.isEmpty(iScore)) {
            builder.append("http://api.host.example/h5.php?a=articleShare&apiver=6&id=")
                    .append(detailParams.articleId);
        } else {
            builder.append("http://api.host.example/h5.php?a=articleShare&apiver=6&id=")
                    .append(detailParams.articleId)
                    .append("&iScore=").append(iScore);
        }
        return builder.toString();
    }

    /** 分享内容 */
    final void share() {
        // Before detail loads, title, content and image are null. An empty brief falls back to the
        // title, and "spec" falls back to the article id when the title is empty.
        String title = null;
        String content = null;
        String image = null;
        if (articleDetail != null) {
            title = articleDetail.getTitle();
            content = articleDetail.getBrief();
            image = articleDetail.getImageUrl();
        }

        ShareBuilder builder = ShareBuilder.create();
        builder.setTitle(title);
        if (StringUtils.isEmpty(content)) {
            builder.setContent(title);
        } else {
            builder.setContent(content);
        }
        String url = buildShareUrl();
        builder.setUrl(url);
        builder.setMimeType("text/plain");
        builder.setImageUrl(image);
        builder.setShareType(1);
        Bundle extras = new Bundle();
        String typeName = "word";
        int detailType = detailParams.type;
        if (detailType == 5) {
            typeName = "picture";
        } else if (detailType == 2) {
            typeName = "guide";
        } else if (detailType == 1) {
            typeName = "test";
        }
        extras.putString("type", typeName);
        extras.putString(
                "spec",
                StringUtils.isEmpty(title) ? detailParams.articleId : title);
        builder.setExtras(extras);
        Message msg = Message.obtain();
        msg.what = MessageCodes.MSG_SHARE_INTENT;
        msg.obj = builder.build();
        MessageDispatcher.getInstance().sendMessage(msg);
        Analytics.onPageStart("content_share");
    }

    /** 点赞or取消点赞 */
    final void togglePraise() {
        // Flips the state locally first, records it through ArticleStore and sends it as 1 or 0.
        // The count moves by one and is held at 0: unpraising at 0 gives −1, stored as 0.
        String articleId = detailParams.articleId;
        isPraised = !isPraised;
        if (isPraised) {
            ArticleStore.addPraised(getContext(), articleId);
        }  else
        {
            ArticleStore.removePraised(getContext(), articleId);
        }
        // 记录到行为数据
        ArticleStore.sendPraise(2, StringUtils.toInt(articleId),
                isPraised ? 1 : 0);

        // 更新当前的点赞状态
        int val = isPraised ? 1 : -1;
        praiseCount += val;
        if (praiseCount < 0) {
            praiseCount = 0;
        }
        updatePraiseCount(praiseCount);
        // 统计事件
        Analytics
                .onPageStart("content_praise");
    }

    // 打开商品链接
    final void openProduct() {
        // Before detail loads the goods id is null and is still sent on.
        String goodsId = null;
        if (articleDetail != null) {
            goodsId = articleDetail.getGoodsId();
        }
        openGoodsLink(goodsId);
        // statistic
        Analytics.onPageStart("content_buy");
    }

    // 打开评论列表
    final void openComments() {
        // sourceType carries the parsed article id, with a page size of 2.
        CommentListConfig config = new CommentListConfig();
        config.pageSize = 2;
        config.sourceType = StringUtils.toInt(detailParams.articleId);
        Message msg = Message.obtain();
        msg.what = MessageCodes.OPEN_COMMENT_LIST;
        msg.obj = config;
        MessageDispatcher.getInstance().sendMessage(msg);
        // statistic
        Analytics
                .onPageStart("content_comment");
    }

    /** 打开某一个商品
     * @param param
     *            商品id
     */
    private void openGoodsLink(String param) {
        Message msg = Message.obtain();
        msg.what = MessageCodes.SHOW_PRODUCT_DETAIL;
        msg.obj = param;
        MessageDispatcher.getInstance().sendMessage(msg);
    }

    /** 打开其他用户主页 */
    private void openUserFeeds(String param) {
        Message msg = Message.obtain();
        msg.what = MessageCodes.OPEN_USER_INFO;
        msg.arg1 = StringUtils.toInt(param);
        MessageDispatcher.getInstance().sendMessage(msg);
    }

    /**
     * The param is parsed to an int id for arg1 and the link type goes in arg2.
     */
    private void openLinkWithType(String param, int type) {
        Message msg = Message.obtain();
        msg.what = MessageCodes.OPEN_LINK;
        msg.arg1 = StringUtils.toInt(param);
        msg.arg2 = type;
        MessageDispatcher.getInstance().sendMessage(msg);
    }

    // 打开各种Item详情
    void openTopic(String param, int type) {
        // Only id and type are set on the new parameters; the "from" field is left unset.
        DetailParams info = new DetailParams();
        info.articleId = param;
        info.type = type;
        Message msg = Message.obtain();
        msg.what = MessageCodes.SHOW_FEED_DETAIL;
        msg.obj = info;
        MessageDispatcher.getInstance().sendMessage(msg);
    }

    @Override
    protected void onWindowStateChange(int mode) {
        super.onWindowStateChange(mode);
        // Mode 2 only reloads comments; mode 1 marks the page visible and rebuilds it completely
        // each time it arrives.
        if (mode == 2) {
            loadComments();
        }   else
        if (mode == 1) {
            isVisible = true;
            initDetailPage();
        }
    }

    /**
     * The id is appended without URL encoding; "42" ends the url with "&id=42".
     */
    final String buildDetailUrl(String articleId) {
        StringBuilder builder = new StringBuilder();
        builder.append("http://api.host.example/h5.php");
        builder.append("?");
        builder.append("a").append("=").append("articleDetail");
        builder.append("&");
        builder.append("id").append("=").append(articleId);
        return builder.toString();
    }

    /**
     * Builds three items: praise in slot 1, collect, then buy for shopping guides or comments
     * otherwise. Drawables are loaded anew on every call, so each bar gets its own list.
     */
    private ArrayList<HomepageFeedFloatView.FloatItem> buildFloatItems(
            Context context, int detailType) {
        ArrayList<HomepageFeedFloatView.FloatItem> items = new ArrayList<HomepageFeedFloatView.FloatItem>(
                3);
        Resources resources = context.getResources();
        HomepageFeedFloatView.FloatItem praiseItem = new HomepageFeedFloatView.FloatItem();
        praiseItem.type = 1;
        praiseItem.slot = 1;
        praiseItem.icon = resources
                .getDrawable(R.drawable.home_wenzhang_nozan);
        items.add(praiseItem);

        HomepageFeedFloatView.FloatItem collectItem = new HomepageFeedFloatView.FloatItem();
        collectItem.type = 5;
        collectItem.icon = resources
                .getDrawable(R.drawable.home_wenzhang_nocollect);
        items.add(collectItem);

        if (detailType == 2) {
            // 2. 添加购买商品
            HomepageFeedFloatView.FloatItem productItem = new HomepageFeedFloatView.FloatItem();
            productItem.type = 4;
            productItem.icon = resources
                    .getDrawable(R.drawable.home_wenzhang_buy);
            items.add(productItem);
        } else {
            // 2. 添加评论
            HomepageFeedFloatView.FloatItem commentItem = new HomepageFeedFloatView.FloatItem();
            commentItem.type = 3;
            commentItem.icon = resources
                    .getDrawable(R.drawable.home_wenzhang_comments);
            items.add(commentItem);
        }

        return items;
    }

    /**
     * Reports the source, article id and type name of each page load.
     */
    private void reportPageView() {
        String articleId = detailParams.articleId;
        HashMap<String, String> extras = new HashMap<String, String>(3);
        extras.put("from", detailParams.from);
        extras.put("spec", articleId);
        String typeStr = getStatsFeedTypeString();
        // 测试/文章/图集/导购
        extras.put("type", typeStr);
        Analytics.onEventMap("content_view", extras);
    }

    /**
     * Types other than 1, 2, 3 and 5 fall back to "word"; shopping guides report "product" here
     * while share uses "guide".
     */
    private String getStatsFeedTypeString() {
        // 测试/文章/图集/导购
        String typeStr = "word";
        if (detailParams.type == 1) {
            typeStr = "test";
        } else if (detailParams.type == 3) {
            typeStr = "word";
        } else if (detailParams.type == 5) {
            typeStr = "picture";
        }  else if (detailParams.type == 2) {
            typeStr = "product";
        }
        return typeStr;
    }

    /**
     * Reports one event per test state; other states report nothing.
     */
    private void reportStateEvent(int state) {
        if (state == 1) {
            // 进入测试首屏，进行统计
            String articleId = detailParams.articleId;
            HashMap<String, String> extras = new HashMap<String, String>(1);
            extras.put("spec", articleId);
            Analytics.onEventMap("test_view",
                    extras);
        } else if (state == 2) {
            // 开始答题
            String eventName = "test_start_click";
            Analytics.onPageStart(eventName);
        } else if (state == 3) {
            // 答题完毕，得出结果
            String eventName = "test_finish";
            Analytics.onPageStart(eventName);
        }
    }

}
