/*
 * Central handler for homepage entrances and feed clicks, reached through the message framework.
 * The constructor registers five message codes; handleRequest answers GET_HOMEPAGE_VIEW with a
 * lazily built HomeTabView, and onMessage opens the detail, feed-list, comment-list or collect
 * windows. Feed clicks arrive at onFeedClick, which logs analytics first, then picks a target from
 * the click code and, for codes 1, 3 and 5, hands an attr type and value to handleAttrAction,
 * which sends a message, opens a window, or does nothing for an unlisted type. context,
 * windowManager and dispatcher are inherited from ResultHandler; mainView is the only state kept
 * here.
 */
package com.valbeto.ttclub.homepage;

import android.os.Message;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.community.CommunityCircleBean;
import com.valbeto.ttclub.bean.community.CommunityCircleHelperBean;
import com.valbeto.ttclub.bean.homepage.ArticleInfo;
import com.valbeto.ttclub.bean.homepage.FeedInfo;
import com.valbeto.ttclub.collect.CollectContainerPage;
import com.valbeto.ttclub.comment.CommentListConfig;
import com.valbeto.ttclub.comment.CommentListFragment;
import com.valbeto.ttclub.framework.BaseDialog;
import com.valbeto.ttclub.framework.Constants;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.framework.ResultHandler;
import com.valbeto.ttclub.homepage.feeddetail.ArticleDetailPage;
import com.valbeto.ttclub.homepage.feeddetail.DetailParams;
import com.valbeto.ttclub.homepage.feeddetail.FeedListWindow;
import com.valbeto.ttclub.knowledge.ArticleRequest;
import com.valbeto.ttclub.share.ShareBuilder;
import com.valbeto.ttclub.shopping.model.NameValuePair;
import com.valbeto.ttclub.stat.Analytics;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.StringUtils;

import java.util.HashMap;

/**
 * 首页入口统一管理类，处理首页入口与信息流的点击 <br/>
 */
public class HomepageController extends ResultHandler implements
        HomepageLayout.MainViewCallback, FeedListWindow.FeedListCallback {

    /**
     * Built on the first GET_HOMEPAGE_VIEW request and then reused, so every later request gets
     * the same view.
     */
    private HomeTabView mainView;

    /**
     * Registers the codes that handleRequest and onMessage below act on.
     */
    public HomepageController() {
        registerMessage(Constants.MessageCodes.GET_HOMEPAGE_VIEW);
        registerMessage(Constants.MessageCodes.SHOW_FEED_DETAIL);
        registerMessage(Constants.MessageCodes.SHOW_FEED_LIST);
        registerMessage(Constants.MessageCodes.OPEN_COMMENT_LIST);
        registerMessage(Constants.MessageCodes.OPEN_COLLECT_LIST);
    }

    /**
     * Creates the view only once, passing this controller both as constructor argument and as
     * main-view callback; context must be set before the first request.
     */
    private void ensureMainView() {
        if (null == mainView) {
            mainView = new HomeTabView(context, this);
            mainView.setMainViewCallback(this);
        }
    }

    @Override
    public Object handleRequest(Message message) {
        if (message.what == Constants.MessageCodes.GET_HOMEPAGE_VIEW) {
            ensureMainView();
            return mainView;
        } else {
            return super.handleRequest(message);
        }
    }

    @Override
    public void onMessage(Message message) {
        if (message.what == Constants.MessageCodes.SHOW_FEED_DETAIL) {
            if (message.obj instanceof DetailParams) {
                showDetailWindow((DetailParams) message.obj);
            }
        } else if (message.what == Constants.MessageCodes.SHOW_FEED_LIST) {
            if (message.obj instanceof DetailParams) {
                showFeedListWindow((DetailParams) message.obj);
            }
        } else if (message.what == Constants.MessageCodes.OPEN_COMMENT_LIST) {
            if (message.obj instanceof CommentListConfig) {
                // A fresh comment page is built and pushed for each request, configured from the
                // CommentListConfig payload.
                CommentListFragment page = new CommentListFragment(context, this);
                page.setupWindow((CommentListConfig) message.obj);
                windowManager.pushWindow(page);
            }
        } else if (message.what == Constants.MessageCodes.OPEN_COLLECT_LIST) {
            windowManager.pushWindow(new CollectContainerPage(context, this));
        }
    }

    /**
     * If the top window is already an ArticleDetailPage it is reconfigured and pushed again
     * instead of a new page being created, so opening an article from a detail page reuses that
     * page.
     */
    private void showDetailWindow(DetailParams params) {
        // 如果文章详情页正在显示，直接使用该实例，否则创建
        BaseDialog dialog = getCurrentWindow();
        ArticleDetailPage detailWindow = dialog instanceof ArticleDetailPage ? (ArticleDetailPage) dialog
                : new ArticleDetailPage(context, this);
        detailWindow.setupDetailWindow(params);
        windowManager.pushWindow(detailWindow);
    }

    private void showFeedListWindow(DetailParams params) {
        BaseDialog dialog = getCurrentWindow();
        FeedListWindow listWindow = dialog instanceof FeedListWindow ? (FeedListWindow) dialog
                : new FeedListWindow(context, this);
        // The callback is set again even on a reused window, so a reused window reports to this
        // controller too.
        listWindow.setFeedListCallback(this);
        listWindow.setupFeedListWindow(params);
        windowManager.pushWindow(listWindow);
    }

    @Override
    public void openArticle(ArticleInfo articleInfo) {
        DetailParams params = new DetailParams();
        params.type = articleInfo.getType();
        params.childType = articleInfo.getChildType();
        params.typeName = articleInfo.getTypeName();
        params.articleId = articleInfo.getId();
        params.openMode = "normal";
        showDetailWindow(params);
    }

    @Override
    public void onTopLayoutAction(HomepageTopLayout.EntranceItem item) {
        if (item.type == 4) {
            DetailParams params = new DetailParams();
            params.type = 1;
            showFeedListWindow(params);
            Analytics.onPageStart("index_test");
        } else if (item.type == 2) {
            dispatcher.sendMessage(Constants.MessageCodes.OPEN_KNOWLEDGE);
            Analytics.onPageStart("index_gesture");
        } else if (item.type == 3) {
            // The circle is opened only when item.data is an Integer record id, with arg2 fixed at
            // 2; the page-start event is logged either way.
            if (item.data instanceof Integer) {
                int recordId = (Integer) item.data;
                Message message = Message.obtain();
                message.what = Constants.MessageCodes.OPEN_CIRCLE_DETAIL;
                message.arg1 = recordId;
                message.arg2 = 2;
                dispatcher.sendMessage(message);
            }
            Analytics.onPageStart("index_question");
        } else if (item.type == 1) {
            dispatcher.sendMessage(Constants.MessageCodes.SHOW_RECORD_WINDOW);
            Analytics.onPageStart("index_record");
        }
    }

    @Override
    public void onFeedClick(FeedInfo feedInfo, int what) {
        trackFeedClick(feedInfo, what);
        if (what == 1) {
            int attrType = StringUtils.toInt(feedInfo.getAttrType());
            String attrValue = feedInfo.getAttrValue();
            handleAttrAction(attrType, attrValue, feedInfo.getTitle());
        } else if (what == 2) {
            String uid = feedInfo.getUid();
            Message message = Message.obtain();
            message.what = Constants.MessageCodes.OPEN_USER_INFO;
            // The uid string is parsed to an int and carried in arg1 of OPEN_USER_INFO.
            message.arg1 = StringUtils.toInt(uid);
            MessageDispatcher.getInstance().sendMessage(message);
        } else if (what == 4) {
            shareFeed(feedInfo);
        } else if (what == 5) {
            int attrType = StringUtils.toInt(feedInfo.getLeftAttrKey());
            String attrValue = feedInfo.getLeftAttrValue();
            handleAttrAction(attrType, attrValue, feedInfo.getTitle());
        } else if (what == 3) {
            int attrType = StringUtils.toInt(feedInfo.getAttrType());
            String attrValue = feedInfo.getAttrValue();
            handleAttrAction(attrType, attrValue, feedInfo.getTitle());
        }
    }

    /**
     * Chooses a destination from the attr type: 1, 2, 3 and 5 open the in-app detail window, 4
     * sends an ArticleRequest, 6 and 13 send the parsed id as arg1 of OPEN_POST and
     * OPEN_POST_DETAIL, 7 and 9 open a circle detail, 8 a product, 10 a topic, 11 the circle
     * helper post, 12 the record window, 14 the picture preview; any other type does nothing.
     */
    private void handleAttrAction(int attrType, String attrValue, String title) {
        if (attrType == 6) {
            Message message = Message.obtain();
            message.what = Constants.MessageCodes.OPEN_POST;
            message.arg1 = StringUtils.toInt(attrValue);
            MessageDispatcher.getInstance().sendMessage(message);
        } else if (attrType == 8) {
            Message message = Message.obtain();
            message.what = Constants.MessageCodes.SHOW_PRODUCT_DETAIL;
            // Unlike the other codes, the product id travels boxed in obj rather than in arg1.
            message.obj = StringUtils.toInt(attrValue);
            MessageDispatcher.getInstance().sendMessage(message);
        } else if (attrType == 7) {
            // Types 7 and 9 differ only in the arg2 value passed on: 2 for type 7, 1 for type 9.
            postActionMessage(2, attrValue);
        } else if (attrType == 9) {
            postActionMessage(1, attrValue);
        } else if (attrType == 10) {
            NameValuePair nameValuePair = new NameValuePair();
            // The topic page fetches by name (the topic id) and logs value (the title).
            nameValuePair.name = attrValue;
            nameValuePair.value = title;
            Message message = Message.obtain();
            message.what = Constants.MessageCodes.OPEN_SPECIAL;
            message.obj = nameValuePair;
            MessageDispatcher.getInstance().sendMessage(message);
        } else if (attrType == 4) {
            ArticleRequest articleRequest = new ArticleRequest();
            articleRequest.aid = StringUtils.toInt(attrValue);
            Message message = Message.obtain();
            message.what = Constants.MessageCodes.OPEN_ARTICLE_DETAIL;
            message.obj = articleRequest;
            MessageDispatcher.getInstance().sendMessage(message);
        } else if (attrType == 5) {
            // Types 5, 2, 3 and 1 build the same params, with type set to the attr type and the
            // raw attrValue string as article id.
            DetailParams params = new DetailParams();
            params.type = attrType;
            params.articleId = attrValue;
            params.openMode = "normal";
            showDetailWindow(params);
        } else if (attrType == 2) {
            DetailParams params = new DetailParams();
            params.type = attrType;
            params.articleId = attrValue;
            params.openMode = "normal";
            showDetailWindow(params);
        } else if (attrType == 3) {
            DetailParams params = new DetailParams();
            params.type = attrType;
            params.articleId = attrValue;
            params.openMode = "normal";
            showDetailWindow(params);
        } else if (attrType == 1) {
            DetailParams params = new DetailParams();
            params.type = attrType;
            params.articleId = attrValue;
            params.openMode = "normal";
            showDetailWindow(params);
        } else if (attrType == 11) {
            sendCircleTopic(attrValue, title);
        } else if (attrType == 12) {
            dispatcher.sendMessage(Constants.MessageCodes.SHOW_RECORD_WINDOW);
        } else if (attrType == 14) {
            dispatcher.sendMessage(Constants.MessageCodes.OPEN_PICTURE_PREVIEW);
        } else if (attrType == 13) {
            Message message = Message.obtain();
            message.what = Constants.MessageCodes.OPEN_POST_DETAIL;
            message.arg1 = StringUtils.toInt(attrValue);
            dispatcher.sendMessage(message);
        }
    }

    /**
     * Packs the parsed circle id and the title as topic content into a helper bean, with send-from
     * type 1, and sends it as OPEN_CIRCLE_HELPER_POST.
     */
    private void sendCircleTopic(String attrValue, String title) {
        CommunityCircleHelperBean communityCircleHelperBean = new CommunityCircleHelperBean();
        CommunityCircleBean circle = new CommunityCircleBean();
        circle.setCircleId(StringUtils.toInt(attrValue));
        communityCircleHelperBean.setCircleObject(circle);
        communityCircleHelperBean.setTopicContent(title);
        communityCircleHelperBean
                .setSendFromType(1);
        Message message = new Message();
        message.what = Constants.MessageCodes.OPEN_CIRCLE_HELPER_POST;
        message.obj = communityCircleHelperBean;
        MessageDispatcher.getInstance().sendMessage(message);
    }

    /**
     * Builds a plain-text share of type 1 whose link ends with the entry's style id as the id
     * parameter, e.g. style id 42 gives id=42, with the entry's title, image and a fixed resource
     * string as content, then sends it as MSG_SHARE_INTENT.
     */
    private void shareFeed(FeedInfo feedInfo) {
        String shareUrl = "http://api.homepage.example/h5.php?a=styleBtn&id=" + feedInfo.getStyleId();
        ShareBuilder builder = ShareBuilder.create();
        builder.setContent(ResourceUtils
                .getString2(R.string.homepage_item_share_content));
        builder.setTitle(feedInfo.getTitle());
        builder.setImageUrl(feedInfo.getImageUrl());
        builder.setMimeType("text/plain");
        builder.setShareType(1);
        builder.setUrl(shareUrl);
        Message message = Message.obtain();
        message.what = Constants.MessageCodes.MSG_SHARE_INTENT;
        message.obj = builder.build();
        dispatcher.sendMessage(message);
    }

    /**
     * Carries the parsed circle id in arg1 and the caller's type in arg2 of OPEN_CIRCLE_DETAIL.
     */
    private void postActionMessage(int callType, String attrValue) {
        Message message = Message.obtain();
        message.what = Constants.MessageCodes.OPEN_CIRCLE_DETAIL;
        message.arg1 = StringUtils.toInt(attrValue);
        message.arg2 = callType;
        MessageDispatcher.getInstance().sendMessage(message);
    }

    /**
     * Logs one analytics event per feed click with three parameters: type from the attr type, spec
     * from the feed id, and style from the style type.
     */
    private void trackFeedClick(FeedInfo feedInfo, int eventType) {
        int attrType = StringUtils.toInt(feedInfo.getAttrType());
        String billId = feedInfo.getFid();
        // Defaults to "article", so attr type 4 and any unlisted type are reported as articles.
        String type = "article";
        if (attrType == 1) {
            // 测试
            type = "test";
        } else if (attrType == 2) {
            // 商品
            type = "product";
        } else if (attrType == 3) {
            // 词条
            type = "word";
        } else if (attrType == 5) {
            // 图片
            type = "picture";
        } else if (attrType == 6) {
            // 贴子
            type = "post";
        } else if (attrType == 9 || attrType == 7) {
            // 小组
            type = "group";
        } else if (attrType == 10) {
            // 专题
            type = "special";
        } else if (attrType == 8) {
            // 有规格的商品
            type = "product_spec";
        }
        // A vote click overrides the content label whatever the attr type.
        if (eventType == 3) {
            type = "vote";
        }
        int styleType = StringUtils.toInt(feedInfo.getStyleType());
        // Defaults to "word"; style types 10 and 11 both report "vote".
        String style = "word";
        if (styleType == 1) {
            style = "word";
        } else if (styleType == 3) {
            style = "pretty";
        } else if (styleType == 4) {
            // 左图
            style = "leftpic";
        } else if (styleType == 5) {
            style = "headpic";
        } else if (styleType == 6) {
            style = "recpic";
        } else if (styleType == 7) {
            style = "messagebox";
        } else if (styleType == 8) {
            style = "picture";
        } else if (styleType == 9) {
            style = "2button";
        } else if (styleType == 10 || styleType == 11) {
            style = "vote";
        }
        HashMap<String, String> param = new HashMap<String, String>(2);
        param.put("type", type);
        param.put("spec", billId);
        param.put("style", style);
        // Only event type 2 is reported as "index_profile"; every other type, including 3, 4 and
        // 5, goes to "index_article". Example: attr type 9, style type 4, event 1 gives type
        // group, style leftpic under index_article.
        if (eventType == 1) {
            Analytics.onEventMap("index_article",
                    param);
        } else if (eventType == 2) {
            Analytics.onEventMap("index_profile",
                    param);
        } else {
            Analytics.onEventMap("index_article",
                    param);
        }
    }
}
