/*
 * Shows one knowledge article in a dialog and lets the user page through the other articles of its
 * group, and like, collect and share it. setupWindow stores the request, loadArticle fetches the
 * article list once, applyArticleList keeps only the group holding the requested aid, and
 * refreshContent turns currentIndex into articleId and rebuilds the WebView for it. The small
 * listener classes in this package call back into package-private members such as currentIndex,
 * articleList, webView, loadingLayout and collected, so these fields are the state the whole flow
 * shares. The loading layer stays up until the WebView reports 95% progress.
 */
package com.valbeto.ttclub.knowledge;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.milemex.ttclub.R;
import com.valbeto.ttclub.account.session.AccountManager;
import com.valbeto.ttclub.store.ArticleStore;
import com.valbeto.ttclub.bean.KnowledgeArticleBean;
import com.valbeto.ttclub.bean.homepage.ArticleDetail;
import com.valbeto.ttclub.collect.CollectManager;
import com.valbeto.ttclub.framework.ActionListener;
import com.valbeto.ttclub.framework.BaseDialog;
import com.valbeto.ttclub.framework.Constants;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.homepage.feed.ArticleDetailLoader;
import com.valbeto.ttclub.homepage.feeddetail.HomepageFeedFloatView;
import com.valbeto.ttclub.network.NetworkConfig;
import com.valbeto.ttclub.photopreview.PhotoPreviewData;
import com.valbeto.ttclub.share.ShareBuilder;
import com.valbeto.ttclub.stat.Analytics;
import com.valbeto.ttclub.util.DeviceInfo;
import com.valbeto.ttclub.util.DisplayCompat;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.StringUtils;
import com.valbeto.ttclub.util.TaskScheduler;
import com.valbeto.ttclub.web.DetailWebViewClient;
import com.valbeto.ttclub.web.WebChromeClientBaseImpl;
import com.valbeto.ttclub.web.WebViewJsInterface;
import com.valbeto.ttclub.widget.CustomScrollView;
import com.valbeto.ttclub.widget.LoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 知识详情
 */
public class KnowledgeDetailPage extends BaseDialog implements HomepageFeedFloatView.FloatItemClickListener,
        CustomScrollView.ScrollViewListener {
    private SimpleDraweeView coverImageView;
    private FrameLayout webContainer;
    private TextView prevView, nextView;

    /**
     * Two copies of the like/collect/share bar: floatView is shown or hidden by scroll position,
     * and scrollFloatView sits in the scrolled content; every icon and text update is applied to
     * both.
     */
    private HomepageFeedFloatView floatView;
    private HomepageFeedFloatView scrollFloatView;
    /**
     * Recreated for each article by loadWebContent and null until the first article loads, which
     * is why the listeners check it.
     */
    WebView webView;

    CustomScrollView scrollView;
    LoadingLayout loadingLayout;

    /**
     * Position of the shown article in articleList; NextClickListener and PrevClickListener keep
     * it within 0 to size-1 before calling loadArticle.
     */
    int currentIndex;
    /**
     * Aid of the shown article, used by the web, share, praise, collect and related-detail
     * requests; it keeps its old value when currentIndex is out of range.
     */
    int articleId;
    private ArticleDetail articleDetail;

    /**
     * The one group of articles that contains the requested aid, filled by applyArticleList; while
     * it is empty, requestArticle fetches the list again.
     */
    List<KnowledgeArticleBean.ArticleInfo> articleList = new ArrayList<>();

    /**
     * Its aid picks the starting article, so setupWindow sets it before the list load starts.
     */
    private ArticleRequest parentListener;

    //点赞点的数目
    private int praiseCount = 0;
    //文章是否被点赞
    private boolean praised = false;
    //文章是否被收藏
    boolean collected = false;

    /**
     * Image URLs reported by the page script through JsInterfaceCallback; openImagePreview looks
     * clicked URLs up here.
     */
    ArrayList<String> imageUrls = new ArrayList<>();

    //加载文章列表
    private ArticleLoader articleLoader;
    private ArticleDetailLoader relatedAdapter;
    private CollectManager collectManager;

    public KnowledgeDetailPage(Context context, ActionListener inputListener) {
        super(context, inputListener, true);

        initContent();

        articleLoader = new ArticleLoader(context);
        relatedAdapter = new ArticleDetailLoader(getContext(), 4, "normal");
        collectManager = new CollectManager(getContext(), 2);
    }

    private void initContent(){
        View contentView = View.inflate(getContext(), R.layout.knowledge_detail_layout, null);
        initViews(contentView);
        getBaseLayer().addView(contentView, getBaseLayerLP());
    }

    private void initViews(View parent){
        prevView = (TextView) parent.findViewById(R.id.knowledge_detail_pre);
        nextView = (TextView) parent.findViewById(R.id.knowledge_detail_next);
        coverImageView = (SimpleDraweeView) parent.findViewById(R.id.knowledge_detail_imageview);
        webContainer = (FrameLayout) parent.findViewById(R.id.knowledge_detail_webview_container);

        // Each listener gets this page and calls back into its package-private members.
        parent.findViewById(R.id.knowledge_detail_toplayout_back).setOnClickListener(new BackClickListener(this));
        parent.findViewById(R.id.knowledge_detail_toplayout_share).setOnClickListener(new ShareClickListener(this));

        floatView = (HomepageFeedFloatView) parent.findViewById(R.id.knowledge_detail_float_view);
        scrollFloatView = (HomepageFeedFloatView) parent.findViewById(R.id.knowledge_detail_scroll_float_view);

        scrollView  = (CustomScrollView) parent.findViewById(R.id.knowledge_detail_scrollview);
        scrollView.setScrollViewListener(this);

        loadingLayout = (LoadingLayout) parent.findViewById(R.id.knowledge_detail_loading);
        // The loading layer starts visible; only ScrollTopRunnable hides it, once the web content
        // is far enough along.
        loadingLayout.setVisibility(View.VISIBLE);

        prevView.setOnClickListener(new PrevClickListener(this));
        nextView.setOnClickListener(new NextClickListener(this));

        View topLayout = parent.findViewById(R.id.knowledge_detail_toplayout);
        FrameLayout.LayoutParams topLayoutParams = (FrameLayout.LayoutParams) topLayout.getLayoutParams();
        // With a translucent status bar the top bar is pushed down by the status bar height so
        // that it starts below that bar.
        if (DisplayCompat.isStatusBarTranslucent()){
            topLayoutParams.topMargin += DisplayCompat.getStatusBarHeight(getContext());
        }
        topLayout.setLayoutParams(topLayoutParams);

        // Each bar gets its own item list from a separate buildFloatItems call.
        floatView.setupFloatItemView(buildFloatItems());
        scrollFloatView.setupFloatItemView(buildFloatItems());

        floatView.setFloatItemClickListener(this);
        scrollFloatView.setFloatItemClickListener(this);

        //收藏管理
        collectManager = new CollectManager(getContext(), 2);
    }

    /**
     * Opens the photo preview at the clicked image; a URL that is not in imageUrls gives index -1
     * and is ignored. The preview receives imageUrls itself as its photo list.
     */
    void openImagePreview(String url){
        int index = imageUrls.indexOf(url);
        if (index >= 0){
            PhotoPreviewData data = new PhotoPreviewData();
            data.photoPaths = imageUrls;
            data.index = index;
            Message msg = Message.obtain();
            msg.what = Constants.MessageCodes.SHOW_PHOTO_PREVIEW;
            msg.obj = data;
            MessageDispatcher.getInstance().sendMessage(msg);
        }
    }

    /**
     * Sends the argument as an int in arg1 of an OPEN_USER_INFO message; an empty argument sends
     * nothing.
     */
    void sendImageNotice(String arg){
        if (!StringUtils.isEmpty(arg)) {
            Message msg = Message.obtain();
            msg.what = Constants.MessageCodes.OPEN_USER_INFO;
            msg.arg1 = StringUtils.toInt(arg);
            MessageDispatcher.getInstance().sendMessage(msg);
        }
    }

    /**
     * Entry for every article change: shows the loading layer, then either fetches the list or
     * renders from the list already held.
     */
    final void loadArticle(){
        showLoading();
        requestArticle();
    }

    /**
     * RetryClickListener calls this directly, so the error layer stays as it is while the list is
     * fetched again.
     */
    final void requestArticle(){
        if (articleList.isEmpty()){
            articleLoader.load(new ArticleListCallback(this));
        }else {
            refreshContent();
        }
    }

    final void showLoadError(){
        showNetworkError();
    }

    /**
     * Finds the first group whose articles contain parentListener.aid and keeps that group as
     * articleList. Example: groups [[5,8],[3,9,7]] with aid 9 give articleList [3,9,7] and
     * currentIndex 1. When no group holds the aid, nothing changes and refreshContent is not
     * called.
     */
    void applyArticleList(KnowledgeArticleBean bean){
        List<List<KnowledgeArticleBean.ArticleInfo>> groups = bean.getData();
        int groupIndex = -1;
        int articleIndex = -1;
        boolean found = false;
        //找到当前文章所在的分组
        for (int i = 0; i < groups.size() && !found; i++) {
            // The outer loop stops after the group where the match was found; the break only
            // leaves the inner loop.
            List<KnowledgeArticleBean.ArticleInfo> group = groups.get(i);
            for (int j = 0; j < group.size(); j++) {
                if (group.get(j).getAid() == parentListener.aid) {
                    found = true;
                    groupIndex = i;
                    articleIndex = j;
                    break;
                }
            }
        }
        if (found) {
            articleList.clear();
            articleList.addAll(groups.get(groupIndex));
            currentIndex = articleIndex;
            refreshContent();
        }
    }

    /**
     * Sets articleId from currentIndex and restores the praise state, then starts the
     * related-detail load, updates navigation and loads the page; the server count and collect
     * state arrive later in applyArticleDetail.
     */
    private void refreshContent(){
        if(currentIndex < articleList.size()) {
            KnowledgeArticleBean.ArticleInfo articleInfo = articleList.get(currentIndex);
            articleId = articleInfo.getAid();
        }
        praised = ArticleStore.isPraised(getContext(), String.valueOf(articleId));
        // A locally stored praise with a count of zero or less would show 0 next to a highlighted
        // icon, so the count is raised to 1.
        if (praised && praiseCount <= 0){
            praiseCount = 1;
        }
        refreshCounts();

        loadRelated();
        updateNavButtons();

        loadWebContent();
    }

    /**
     * Each article gets a new WebView with its own clients; the previous one is removed from the
     * container and destroyed first.
     */
    private void loadWebContent(){
        webContainer.removeAllViewsInLayout();
        if (webView != null){
            webView.destroy();
        }

        FrameLayout.LayoutParams webLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        webView = new WebView(getContext());
        webContainer.addView(webView, webLp);

        WebSettings settings = webView.getSettings();
        // JavaScript is needed for the bridge below, through which the page reports its image
        // list.
        settings.setJavaScriptEnabled(true);

        webView.setWebChromeClient(new WebChromeClientBaseImpl(new WebProgressCallback(this)));

        webView.setWebViewClient(new DetailWebViewClient(new WebClientCallback(this)));

        // The page script reaches the bridge under the name android.
        webView.addJavascriptInterface(new WebViewJsInterface(new JsInterfaceCallback(this)), "android");

        webView.loadUrl(buildArticleUrl(articleId), NetworkConfig.getCommonHeaders());
    }

    /**
     * Dims prev at index 0 and next at the last index, so with one article both are dimmed.
     * Example: size 3 and index 0 give a dimmed prev and an active next. It also scrolls back to
     * the top for the new article.
     */
    private void updateNavButtons(){
        if (currentIndex == 0){
            prevView.setTextColor(ResourceUtils.getColor2(R.color.knowledge_detail_no_optional));
        }else {
            prevView.setTextColor(ResourceUtils.getColor2(R.color.knowledge_detail_optional));
        }

        if (articleList.size() - 1 == currentIndex){
            nextView.setTextColor(ResourceUtils.getColor2(R.color.knowledge_detail_no_optional));
        }else {
            nextView.setTextColor(ResourceUtils.getColor2(R.color.knowledge_detail_optional));
        }

        //滑到最顶层
        scrollView.scrollTo(0,0);
    }

    /**
     * Builds the detail page address with the query a=articleDetail&id=<aid>, for example id=42
     * for aid 42.
     */
    public String buildArticleUrl(int aid){
        StringBuilder urlBuilder = new StringBuilder("https://api.appserver.example/h5.php");
        urlBuilder.append("?");
        urlBuilder.append("a").append("=").append("articleDetail");
        urlBuilder.append("&");
        urlBuilder.append("id").append("=").append(aid);
        return urlBuilder.toString();
    }

    /**
     * Type codes match buildFloatItems: 1 likes, 2 shares, 3 collects; other codes are ignored.
     */
    @Override
    public void onFloatItemClick(int type) {
        if (type == 2){
            share();
        }else if (type == 1){
            toggleLike();
        }else if (type == 3){
            toggleCollect();
        }
    }

    /**
     * Item order is like, collect, share, and only the like item sets slot; refreshCounts and
     * refreshCollectIcon later pass types 1 and 3 to update them.
     */
    public ArrayList<HomepageFeedFloatView.FloatItem> buildFloatItems(){
        ArrayList<HomepageFeedFloatView.FloatItem> list = new ArrayList<>(3);
        Resources resources = getResources();

        HomepageFeedFloatView.FloatItem like = new HomepageFeedFloatView.FloatItem();
        like.type = 1;
        like.slot = 1;
        like.icon = resources.getDrawable(R.drawable.home_wenzhang_nozan);
        list.add(like);

        HomepageFeedFloatView.FloatItem collection = new HomepageFeedFloatView.FloatItem();
        collection.type = 3;
        collection.icon = resources.getDrawable(R.drawable.home_wenzhang_nocollect);
        list.add(collection);

        HomepageFeedFloatView.FloatItem share = new HomepageFeedFloatView.FloatItem();
        share.type = 2;
        share.icon = resources.getDrawable(R.drawable.home_wenzhang_share);
        list.add(share);

        return list;
    }

    /**
     * Hides the fixed float bar once the bottom of the screen passes the end of the cover plus the
     * WebView. Example: cover 600 and web 2000 give 2600; with screen height 1920 and scrollY 700
     * the sum 2620 exceeds it and the bar is hidden. Only floatView is toggled here.
     */
    @Override
    public void onScrollChanged(CustomScrollView scrollView, int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);

        int scrollY = y;
        int screenHeight = DeviceInfo.screenHeight;

        int coverImageHeight = coverImageView.getHeight();
        int scrollTo = coverImageHeight;
        if (webView != null){
            int webViewHeight = webView.getHeight();
            scrollTo += webViewHeight;
        }

        if (scrollY + screenHeight > scrollTo){
            floatView.setVisibility(View.GONE);
        }else {
            floatView.setVisibility(View.VISIBLE);
        }
    }

    private String buildShareUrl(){
        return "http://api.appserver.example/h5.php?a=articleShare&apiver=6&id=" + articleId;
    }

    /**
     * Title and brief are added only after applyArticleDetail has run; the spec extra falls back
     * to the article id when no title is known.
     */
    public void share(){
        ShareBuilder shareBuilder = ShareBuilder.create();
        shareBuilder.setUrl(buildShareUrl());
        shareBuilder.setMimeType("text/plain");

        String title = null;
        if (articleDetail != null){
            title = articleDetail.getTitle();
            shareBuilder.setTitle(title);
            shareBuilder.setContent(articleDetail.getBrief());
        }

        // Reads the list entry at currentIndex, so the list must already be loaded.
        KnowledgeArticleBean.ArticleInfo article = articleList.get(currentIndex);
        shareBuilder.setImageUrl(article.getUrl());

        int channel = 1;
        shareBuilder.setShareType(channel);

        Bundle extras = new Bundle();
        extras.putString("type", "gesture");
        String spec = StringUtils.isEmpty(title) ? String.valueOf(articleId) : title;
        extras.putString("spec", spec);
        shareBuilder.setExtras(extras);

        Message msg = Message.obtain();
        msg.what = Constants.MessageCodes.MSG_SHARE_INTENT;
        msg.obj = shareBuilder.build();
        MessageDispatcher.getInstance().sendMessage(msg);
    }

    public void showLoading(){
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.setBgContent(R.anim.loading, ResourceUtils.getString2(R.string.loading), false);
    }

    /**
     * WebProgressCallback calls this for each progress report at 95 or above; ScrollTopRunnable
     * then scrolls to the top and hides the loading layer 250 ms later.
     */
    final void showContent(){
        scrollView.setVisibility(View.VISIBLE);
        floatView.setVisibility(View.VISIBLE);
        TaskScheduler.postDelayed(2, new ScrollTopRunnable(this), 250L);
    }

    /**
     * The retry button runs RetryClickListener, which reloads the list if it is empty and
     * otherwise only the related detail.
     */
    final void showNetworkError(){
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.setBgContent(R.drawable.no_network, ResourceUtils.getString2(R.string.network_error_retry), true);
        loadingLayout.setBtnOnClickListener(new RetryClickListener(this));
    }

    /**
     * Flips the like state and applies it locally at once: the request is sent, the count moves by
     * one and the stored flag is added or removed. Example: unliked with 4 becomes liked with 5,
     * and unliked again with 4.
     */
    public void toggleLike(){
        praised = !praised;
        int state = praised ? 1 : 0;
        ArticleStore.sendPraise(2, articleId, state);

        final int success = 1;
        final int failed = -1;
        int offset = praised ? success : failed;
        praiseCount += offset;

        if (praised){
            ArticleStore.addPraised(getContext(), String.valueOf(articleId));
        }else{
            ArticleStore.removePraised(getContext(), String.valueOf(articleId));
        }

        refreshCounts();
        Analytics.onPageStart("knowledge_prasie");
    }

    /**
     * Clamps the count before showing it: a negative count is reset to 0 and shown as 0, and a
     * count above 9999, such as 12345, is shown as 9999+.
     */
    public void refreshCounts(){
        int iconRes = praised ? R.drawable.home_wenzhang_zan : R.drawable.home_wenzhang_nozan;
        floatView.setItemIcon(1, iconRes);
        scrollFloatView.setItemIcon(1, iconRes);

        String text = String.valueOf(praiseCount);
        if (praiseCount < 0){
            praiseCount = 0;
            text = String.valueOf(praiseCount);
        }else if (praiseCount > 9999){
            text = "9999+";
        }

        floatView.setItemText(1, text);
        scrollFloatView.setItemText(1, text);
    }

    /**
     * Logs a pose_view event with the account gender and the article title, or the article id when
     * no title is known.
     */
    private void reportPoseView(){
        String gender = "woman";
        AccountManager account = AccountManager.getInstance();
        if (account.isMale()){
            gender = "man";
        }
        String title = null;
        if (articleDetail != null){
            title = articleDetail.getTitle();
        }
        String spec = StringUtils.isEmpty(title) ? String.valueOf(articleId) : title;

        HashMap<String, String> values = new HashMap<>();
        values.put("gender", gender);
        values.put("spec", spec);
        Analytics.onEventMap("pose_view", values);
    }

    /**
     * Loads the detail for articleId; the result arrives in ArticleDetailCallback.
     */
    public void loadRelated(){
        relatedAdapter.loadDetail(String.valueOf(articleId), new ArticleDetailCallback(this));
    }

    /**
     * Takes the cover image, praise count and collect state from the server, replacing the local
     * count set in refreshContent, then redraws both bars and logs the view.
     */
    void applyArticleDetail(ArticleDetail detail){
        articleDetail = detail;

        coverImageView.setImageURI(Uri.parse(articleDetail.getImageUrl()));
        praiseCount = articleDetail.getPraiseCount();
        collected = articleDetail.isCollect();
        refreshCollectIcon();
        refreshCounts();

        reportPoseView();
    }

    /**
     * Logged-out users get the login window instead; otherwise the request follows the current
     * flag, and the flag and icon change only in the success callback.
     */
    private void toggleCollect(){
        boolean login = AccountManager.getInstance().isLoggedIn();
        if (!login){
            MessageDispatcher.getInstance().sendMessage(Constants.MessageCodes.SHOW_LOGIN_WINDOW);
            return;
        }

        int sourceId = articleId;
        if (collected){
            collectManager.cancelCollect(sourceId, new UnCollectCallback(this));
        }else {
            collectManager.collect(sourceId, new CollectCallback(this));
        }
        Analytics.onPageStart("knowledge_collection");
    }

    final void refreshCollectIcon(){
        int iconId = collected ? R.drawable.home_wenzhang_collect : R.drawable.home_wenzhang_nocollect;
        floatView.setItemIcon(3, iconId);
        scrollFloatView.setItemIcon(3, iconId);
    }

    /**
     * Entry point: stores the request whose aid selects the article, then starts loading.
     */
    public void setupWindow(ArticleRequest listener) {
        parentListener = listener;
        loadArticle();
    }
}
