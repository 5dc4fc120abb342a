/*
 * Shows one circle as a page of three post tabs (hot, newest, cream) with an introduction action
 * and a share action in the title bar. The host builds it with a page type and then calls
 * setCirlceInfo. That call stores the circle id, starts a load through CommunityCircleInfoLoader,
 * builds the tabs, reports the visit and adds the title bar items. bindCircle and showLoadError
 * are the package-level hooks for a loaded circle and a failed load. A RELOAD_CIRCLE_INFO event
 * retries the load while no circle is held, and window state 3 drops every event subscription.
 */
package com.valbeto.ttclub.community.circledetailpage;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.account.session.AccountManager;
import com.valbeto.ttclub.bean.community.CommunityCircleBean;
import com.valbeto.ttclub.bean.community.CommunityCircleHelperBean;
import com.valbeto.ttclub.community.CommunityManager;
import com.valbeto.ttclub.community.allcircle.CircleHitReporter;
import com.valbeto.ttclub.framework.ActionListener;
import com.valbeto.ttclub.framework.BaseTabFragment;
import com.valbeto.ttclub.framework.Event;
import com.valbeto.ttclub.framework.EventBus;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.framework.Constants.EventType;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.framework.ui.CommunityTitleBar;
import com.valbeto.ttclub.framework.ui.TitleBarActionItem;
import com.valbeto.ttclub.share.ShareBuilder;
import com.valbeto.ttclub.stat.Analytics;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.StringUtils;
import com.valbeto.ttclub.util.ToastUtils;
import com.valbeto.ttclub.widget.TabPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 吧信息（吧主页、热门、最新，精炼）
 */
public class CommunityCircleDetailPage extends BaseTabFragment implements TabPager.IScrollable {

    private CommunityTitleBar titleBar;
    private TitleBarActionItem actionItem;
    /**
     * Holds both title bar items in the order they are added, introduction first and share second,
     * and is passed whole to the title bar.
     */
    private List<TitleBarActionItem> actionItems = new ArrayList<TitleBarActionItem>();

    /**
     * Zero until setCirlceInfo runs; the load request, every tab, the visit report and the share
     * link all read this field.
     */
    private int circleId;
    private int pageType;//1查看所有帖子，2提问跟踪页

    /**
     * Null until bindCircle receives a circle; the introduction and share actions do nothing while
     * it is null, and loadCircleIfMissing requests a load only while it is null.
     */
    private CommunityCircleBean circleBean;
    /**
     * Only tabs built for page type 1 receive this bean, and they read it once when they are
     * created.
     */
    private CommunityCircleHelperBean helperBean;

    /**
     * Only one trio of these six fields is filled for a page: the plain ones for type 1 and the
     * NoHelper ones for any other type, which is why the release and bind code null-check each
     * one.
     */
    private CircleDetailPage hotTab;
    private CircleDetailPage hotTabNoHelper;
    private CircleDetailPage creamTab;
    private CircleDetailPage creamTabNoHelper;
    private CircleDetailPage newTab;
    private CircleDetailPage newTabNoHelper;

    private CommunityCircleInfoLoader circleLoader;

    /**
     * Subscribes to RELOAD_CIRCLE_INFO and starts the post_list_view page timer before any circle
     * id is known; releaseTabs drops the subscription.
     */
    public CommunityCircleDetailPage(Context context, ActionListener listener, int type) {
        super(context, listener);
        setEnableSwipeGesture(true);
        setTabbarInTitlebar(false);
        circleLoader = new CommunityCircleInfoLoader(getContext());
        this.pageType = type;
        registerNotifications();
        Analytics.onPageStart("post_list_view");
    }

    /**
     * The id is stored first because every later step reads it; bindCircle only reaches tabs that
     * already exist when it runs.
     */
    public void setCirlceInfo(int circleId) {
        this.circleId = circleId;
        loadCircleIfMissing();
        initTabs();
        recordCircleVisit();
        initTitleBarActions();
    }

    public int getCircleId() {
        return this.circleId;
    }

    /**
     * Must be called before setCirlceInfo to reach the tabs; a later call only changes the field.
     */
    public void setSendPostHelperBean(CommunityCircleHelperBean helperBean) {
        this.helperBean = helperBean;
    }

    private void recordCircleVisit() {
        CircleHitReporter recorder = new CircleHitReporter();
        // Reports only for a logged-in user whose user info is present; the id string is converted
        // with StringUtils.toInt before being sent with the circle id.
        if (AccountManager.getInstance().isLoggedIn() && AccountManager.getInstance().getUserInfo() != null) {
            recorder.reportHit(StringUtils.toInt(AccountManager.getInstance().getUserInfo().getUserId()), circleId);
        }
    }

    /**
     * Item ids must match onTitleBarActionItemClick: 1 opens the introduction and 0 shares.
     */
    private void initTitleBarActions() {
        // getTitleBar must return a CommunityTitleBar here, or the cast throws ClassCastException.
        titleBar = (CommunityTitleBar) getTitleBar();
        actionItem = new TitleBarActionItem(getContext());
        actionItem.setEnabled(true);
        actionItem.setItemId(1);
        actionItem.setDrawable(ResourceUtils.getDrawable2(R.drawable.community_circle_detail_info_icon));
        actionItems.add(actionItem);

        // The field is reused for the second item; the first one is already kept in the list, so
        // overwriting it loses nothing.
        actionItem = new TitleBarActionItem(getContext());
        actionItem.setEnabled(true);
        actionItem.setItemId(0);
        actionItem.setDrawable(ResourceUtils.getDrawable2(R.drawable.title_share_icon));
        actionItems.add(actionItem);
        titleBar.setActionItems(actionItems);
    }

    private void initTabs() {
        // Type 1 gets tabs that carry the helper bean; any other value, including 2, gets tabs
        // without it.
        if (pageType == 1) {
            addSwipeTabs();
        } else {
            addPlainTabs();
        }
    }

    // list types: 1 hot, 3 newest, 2 cream
    private void addSwipeTabs() {
        // Tab order on screen follows the addTab calls: hot, then newest, then cream.
        hotTab = new CircleDetailPage(getContext(), pageType, 1, ResourceUtils.getString2(R.string.community_hot));
        hotTab.setCircleId(circleId);
        hotTab.setCircleHelper(helperBean);
        addTab(hotTab);

        newTab = new CircleDetailPage(getContext(), pageType, 3, ResourceUtils.getString2(R.string.community_new));
        newTab.setCircleId(circleId);
        newTab.setCircleHelper(helperBean);
        addTab(newTab);

        creamTab = new CircleDetailPage(getContext(), pageType, 2, ResourceUtils.getString2(R.string.community_cream));
        creamTab.setCircleId(circleId);
        creamTab.setCircleHelper(helperBean);
        addTab(creamTab);
    }

    private void addPlainTabs() {
        // Same three tabs in the same order, but setCircleHelper is never called on them.
        hotTabNoHelper = new CircleDetailPage(getContext(), pageType, 1, ResourceUtils.getString2(R.string.community_hot));
        hotTabNoHelper.setCircleId(circleId);
        addTab(hotTabNoHelper);

        newTabNoHelper = new CircleDetailPage(getContext(), pageType, 3, ResourceUtils.getString2(R.string.community_new));
        newTabNoHelper.setCircleId(circleId);
        addTab(newTabNoHelper);

        creamTabNoHelper = new CircleDetailPage(getContext(), pageType, 2, ResourceUtils.getString2(R.string.community_cream));
        creamTabNoHelper.setCircleId(circleId);
        addTab(creamTabNoHelper);
    }

    private void registerNotifications() {
        EventBus.getInstance().subscribe(this, EventType.RELOAD_CIRCLE_INFO);
    }

    /**
     * Null checks let this run whichever trio of tabs was built, or none at all.
     */
    private void releaseTabs() {
        if (hotTab != null) {
            hotTab.unregisterEvents();
        }
        if (newTab != null) {
            newTab.unregisterEvents();
        }
        if (creamTab != null) {
            creamTab.unregisterEvents();
        }
        if (hotTabNoHelper != null) {
            hotTabNoHelper.unregisterEvents();
        }
        if (creamTabNoHelper != null) {
            creamTabNoHelper.unregisterEvents();
        }
        if (newTabNoHelper != null) {
            newTabNoHelper.unregisterEvents();
        }

        // Without this, a later reload event would still reach this page and start another load.
        EventBus.getInstance().unsubscribe(this, EventType.RELOAD_CIRCLE_INFO);
    }

    @Override
    public void onWindowStateChange(int state) {
        super.onWindowStateChange(state);
        switch (state) {
            // Only state 3 releases the tabs and the subscription; every other state is left to
            // the base class.
            case 3:
                releaseTabs();
                break;
            default:
                break;
        }
    }

    @Override
    public void onTitleBarActionItemClick(int itemId) {
        // The base class sees the click first; ids other than 0 and 1 are ignored here.
        super.onTitleBarActionItemClick(itemId);
        switch (itemId) {
            case 0:
                shareCircle();
                break;
            case 1:
                openGroupIntroduction();
                break;
            default:
                break;
        }
    }

    @Override
    public void notify(Event e) {
        super.notify(e);
        // A reload event after a successful load does nothing, because loadCircleIfMissing skips
        // the request once circleBean is set.
        if (e.what == EventType.RELOAD_CIRCLE_INFO) {
            loadCircleIfMissing();
        }
    }

    @Override
    public boolean canScroll(boolean directionLeft) {
        // Returns false for both directions, whatever the argument.
        return false;
    }

    private void openGroupIntroduction() {
        if (circleBean == null) {
            return;
        }
        if (StringUtils.isNotEmpty(circleBean.getCircleName())) {
            Analytics.onEvent("group_introduction", "spec", circleBean.getCircleName());
        } else {
            // With an empty name the numeric id is logged instead; for example, circle 42 with a
            // blank name logs the value 42.
            Analytics.onEventValue("group_introduction", "spec", circleId);
        }
        Message msg = Message.obtain();
        msg.what = MessageCodes.OPEN_CIRCLE_INFO;
        msg.obj = circleBean;
        MessageDispatcher.getInstance().sendMessage(msg);
    }

    private void loadCircleIfMissing() {
        if (circleBean == null) {
            // A new proxy wrapping this page is made for each request; while circleBean stays
            // null, each call starts another request.
            circleLoader.loadCircleInfo(circleId, new CircleInfoCallbackProxy(this));
        }
    }

    final void showLoadError(int code) {
        // Code 108 shows the community_get_circle_not_exist text; every other code, including 0,
        // shows community_get_circle_info_fail.
        if (code == 108) {
            ToastUtils.showToast(getContext(), ResourceUtils.getString2(R.string.community_get_circle_not_exist), Toast.LENGTH_SHORT);
        } else {
            ToastUtils.showToast(getContext(), ResourceUtils.getString2(R.string.community_get_circle_info_fail), Toast.LENGTH_SHORT);
        }
    }

    void bindCircle(CommunityCircleBean info) {
        circleBean = info;
        // The manager and the CIRCLE_INFO_LOADED event receive the value even when it is null;
        // only a non-null circle reaches the tabs and sets the title.
        CommunityManager.getInstance().setCircle(circleBean);
        Event e = Event.create(EventType.CIRCLE_INFO_LOADED, circleBean);
        EventBus.getInstance().post(e);
        if (circleBean != null) {
            if (hotTab != null) {
                hotTab.setCircleBean(circleBean);
            }
            if (hotTabNoHelper != null) {
                hotTabNoHelper.setCircleBean(circleBean);
            }
            if (creamTab != null) {
                creamTab.setCircleBean(circleBean);
            }
            if (creamTabNoHelper != null) {
                creamTabNoHelper.setCircleBean(circleBean);
            }
            if (newTab != null) {
                newTab.setCircleBean(circleBean);
            }
            if (newTabNoHelper != null) {
                newTabNoHelper.setCircleBean(circleBean);
            }
            // An empty name falls back to the generic detail title and logs the id instead, as
            // openGroupIntroduction does.
            if (StringUtils.isEmpty(circleBean.getCircleName())) {
                setTitle(ResourceUtils.getString2(R.string.community_circle_detail));
                Analytics.onEventValue("group_view", "spec", circleId);
            } else {
                setTitle(circleBean.getCircleName());
                Analytics.onEvent("group_view", "spec", circleBean.getCircleName());
            }
        }
    }

    private void shareCircle() {
        if (circleBean != null) {
            // The title places the circle name between two string resources, and the content
            // appends a third resource to the circle theme.
            String title = ResourceUtils.getString2(R.string.community_share_title_add_string)
                    + circleBean.getCircleName()
                    + ResourceUtils.getString2(R.string.community_share_title_add_string_at_bottom);
            String content = circleBean.getTheme()
                    + ResourceUtils.getString2(R.string.community_share_content_add_string);

            ShareBuilder builder = ShareBuilder.create();
            builder.setShareType(1);
            builder.setMimeType("text/plain");
            builder.setImageUrl(circleBean.getIconUrl());
            builder.setTitle(title);
            builder.setContent(content);

            Bundle extras = new Bundle();
            // Page type 2 marks the share as qa; any other type, including 1, marks it as group.
            extras.putString("type", pageType == 2 ? "qa" : "group");
            String name = circleBean.getCircleName();
            extras.putString("spec",
                    StringUtils.isEmpty(name) ? String.valueOf(circleBean.getCircleId()) : name);
            builder.setExtras(extras);

            // The link takes its id parameter from the circleId field.
            builder.setUrl("http://api.community.example/h5.php?a=circleShare&apiver=6&id=" + circleId);

            // The built share object goes out through MessageDispatcher under MSG_SHARE_INTENT;
            // this page does not open the share screen itself.
            Message msg = Message.obtain();
            msg.what = MessageCodes.MSG_SHARE_INTENT;
            msg.obj = builder.build();
            MessageDispatcher.getInstance().sendMessage(msg);
        }
    }

}
