/*
 * Routes community navigation messages to the window stack and serves the community home tab on
 * request. The constructor registers each message code it handles and subscribes to
 * CONTENT_UPDATED events. onMessage dispatches each OPEN code to a method that builds a page,
 * fills it from the Message's arg1, arg2 and obj, and pushes it through windowManager. Most of
 * these methods skip the push when a page of the same class is already on top, so repeated taps
 * don't stack copies. GET_COMMUNITY_HOMEPAGE is answered through handleRequest with a single
 * cached fragment instead.
 */
package com.valbeto.ttclub.community;

import android.os.Message;

import com.valbeto.ttclub.AppEvents;
import com.valbeto.ttclub.bean.community.CommunityCircleBean;
import com.valbeto.ttclub.bean.community.CommunityCircleHelperBean;
import com.valbeto.ttclub.comment.CommentPage;
import com.valbeto.ttclub.community.allcircle.AllCirclePage;
import com.valbeto.ttclub.community.circledetailpage.CommunityCircleDetailPage;
import com.valbeto.ttclub.community.circledetailpage.CommunityCircleInfoDetailWindow;
import com.valbeto.ttclub.community.homepage.HomeTabFragment;
import com.valbeto.ttclub.community.homepage.HomeTitleBarFragment;
import com.valbeto.ttclub.community.postdetailpage.CircleHelperPostPage;
import com.valbeto.ttclub.community.postdetailpage.PostDetailPage;
import com.valbeto.ttclub.community.postdetailpage.PostDetailPage2;
import com.valbeto.ttclub.community.post.ReportDialog;
import com.valbeto.ttclub.community.userinfopage.UserInfoPage;
import com.valbeto.ttclub.framework.Event;
import com.valbeto.ttclub.framework.EventBus;
import com.valbeto.ttclub.framework.ResultHandler;
import com.valbeto.ttclub.framework.Constants.EventType;
import com.valbeto.ttclub.framework.Constants.MessageCodes;

public class CommunityPageHandler extends ResultHandler {

    /**
     * Created on the first GET_COMMUNITY_HOMEPAGE request and then handed out again on every later
     * request.
     */
    private HomeTabFragment homepageFragment;

    public CommunityPageHandler() {
        registerMessage(MessageCodes.GET_COMMUNITY_HOMEPAGE);
        registerMessage(MessageCodes.OPEN_COMMUNITY_HOMEPAGE);
        registerMessage(MessageCodes.OPEN_ALL_CIRCLES);
        registerMessage(MessageCodes.OPEN_CIRCLE_DETAIL);
        registerMessage(MessageCodes.OPEN_CIRCLE_HELPER_POST);
        registerMessage(MessageCodes.OPEN_POST_DETAIL);
        registerMessage(MessageCodes.OPEN_COMMENT);
        registerMessage(MessageCodes.OPEN_USER_INFO);
        registerMessage(MessageCodes.OPEN_POST);
        registerMessage(MessageCodes.OPEN_CIRCLE_INFO);
        EventBus.getInstance().subscribe(this, EventType.CONTENT_UPDATED);
    }

    /**
     * Only the class of the top window is checked, so any HomeTitleBarFragment on top blocks
     * another push.
     */
    private void openCommunityHomePage() {
        if (!(getCurrentWindow() instanceof HomeTitleBarFragment)) {
            HomeTitleBarFragment homePage = new HomeTitleBarFragment(context, this);
            windowManager.pushWindow(homePage);
        }
    }

    private void openAllCirclesPage() {
        if (!(getCurrentWindow() instanceof AllCirclePage)) {
            AllCirclePage allCirclePage = new AllCirclePage(context, this);
            windowManager.pushWindow(allCirclePage);
        }
    }

    private void openCircleDetailPage(Message msg) {
        // 同一个圈子的详情页已在最上层时不重复打开
        if (!(getCurrentWindow() instanceof CommunityCircleDetailPage)
                || ((CommunityCircleDetailPage) getCurrentWindow()).getCircleId() != msg.arg1) {
            // arg2 goes to the constructor and arg1 is the circle id, the same value compared with
            // getCircleId above. obj, when present, must be a CommunityCircleHelperBean or the
            // cast throws.
            CommunityCircleDetailPage circleDetailPage = new CommunityCircleDetailPage(context, this, msg.arg2);
            circleDetailPage.setCirlceInfo(msg.arg1);
            if (msg.obj != null) {
                circleDetailPage.setSendPostHelperBean((CommunityCircleHelperBean) msg.obj);
            }
            windowManager.pushWindow(circleDetailPage);
        }
    }

    /**
     * Only the class is compared, so while an info window is on top, a request for another circle
     * pushes nothing. obj must be a CommunityCircleBean.
     */
    private void openCircleInfoPage(Message msg) {
        if (!(getCurrentWindow() instanceof CommunityCircleInfoDetailWindow)) {
            CommunityCircleInfoDetailWindow communityCircleInfoDetailWindow = new CommunityCircleInfoDetailWindow(context, this);
            communityCircleInfoDetailWindow.setCircleInfo((CommunityCircleBean) msg.obj);
            windowManager.pushWindow(communityCircleInfoDetailWindow);
        }
    }

    private void openCircleHelperPage(Message msg) {
        if (!(getCurrentWindow() instanceof CircleHelperPostPage)) {
            CircleHelperPostPage circleHelperPostPage = new CircleHelperPostPage(context, this);
            circleHelperPostPage.setCircleInfo((CommunityCircleHelperBean) msg.obj);
            windowManager.pushWindow(circleHelperPostPage);
        }
    }

    /**
     * Same rule as the circle detail page, keyed on the post id in arg1: the same post on top is
     * not reopened, but a different post is pushed over it.
     */
    private void openPostDetailPage(Message msg) {
        if (!(getCurrentWindow() instanceof PostDetailPage2)
                || ((PostDetailPage2) getCurrentWindow()).getPostId() != msg.arg1) {
            PostDetailPage2 postDetailPage = new PostDetailPage2(context, this);
            postDetailPage.setPostId(msg.arg1);
            windowManager.pushWindow(postDetailPage);
        }
    }

    private void openCommentPage(Message msg) {
        if (!(getCurrentWindow() instanceof CommentPage)) {
            CommentPage commentPage = new CommentPage(context, this);
            // Both message arguments are passed through unchanged to setup.
            commentPage.setup(msg.arg1, msg.arg2);
            windowManager.pushWindow(commentPage);
        }
    }

    private void openUserInfoPage(Message msg) {
        if (!(getCurrentWindow() instanceof UserInfoPage)) {
            UserInfoPage userInfoPage = new UserInfoPage(context, this);
            userInfoPage.setUserInfo(msg.arg1);
            windowManager.pushWindow(userInfoPage);
        }
    }

    /**
     * OPEN_POST opens PostDetailPage, a different class from the PostDetailPage2 used for
     * OPEN_POST_DETAIL, and checks only the class of the top window, not the post id.
     */
    private void openPostPage(Message msg) {
        if (!(getCurrentWindow() instanceof PostDetailPage)) {
            PostDetailPage postDetailPage1 = new PostDetailPage(context, this);
            postDetailPage1.setPostId(msg.arg1);
            windowManager.pushWindow(postDetailPage1);
        }
    }

    /**
     * The base class sees the message first. GET_COMMUNITY_HOMEPAGE is registered but matches no
     * branch here, so it does nothing on this path. Codes that match no branch are ignored.
     */
    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        if (msg.what == MessageCodes.OPEN_COMMUNITY_HOMEPAGE) {
            openCommunityHomePage();
        } else if (msg.what == MessageCodes.OPEN_ALL_CIRCLES) {
            openAllCirclesPage();
        } else if (msg.what == MessageCodes.OPEN_CIRCLE_DETAIL) {
            openCircleDetailPage(msg);
        } else if (msg.what == MessageCodes.OPEN_CIRCLE_HELPER_POST) {
            openCircleHelperPage(msg);
        } else if (msg.what == MessageCodes.OPEN_POST_DETAIL) {
            openPostDetailPage(msg);
        } else if (msg.what == MessageCodes.OPEN_COMMENT) {
            openCommentPage(msg);
        } else if (msg.what == MessageCodes.OPEN_USER_INFO) {
            openUserInfoPage(msg);
        } else if (msg.what == MessageCodes.OPEN_POST) {
            openPostPage(msg);
        } else if (msg.what == MessageCodes.OPEN_CIRCLE_INFO) {
            openCircleInfoPage(msg);
        }
    }

    private void ensureHomepageFragment() {
        if (homepageFragment == null) {
            homepageFragment = new HomeTabFragment(context, this);
        }
    }

    @Override
    public Object handleRequest(Message msg) {
        // Returns the shared fragment rather than a new one, so each caller gets the same
        // HomeTabFragment instance.
        if (msg.what == MessageCodes.GET_COMMUNITY_HOMEPAGE) {
            ensureHomepageFragment();
            return homepageFragment;
        }
        // Other request codes are left to ResultHandler.
        return super.handleRequest(msg);
    }

    @Override
    public void notify(Event event) {
        super.notify(event);
        if (event.what == EventType.CONTENT_UPDATED) {
            // A null event.obj casts without error and compares unequal, so it opens nothing. A
            // non-ContentType object throws ClassCastException.
            if ((AppEvents.ContentType) event.obj == AppEvents.ContentType.REPORT) {
                openReportDialog();
            }
        }
    }

    /**
     * Builds a dialog and asks it to load the report reasons. Any display after that is left to
     * ReportDialog.
     */
    private void openReportDialog() {
        ReportDialog reportDialog = new ReportDialog(context);
        reportDialog.loadReportReasons(context);
    }
}
