/*
 * Shows a circle's detail web page with a send action in the title bar. setCircleInfo stores the
 * circle and builds the send item; each time the window state becomes 1, the URL is rebuilt from
 * the circle id and loaded into a JavaScript-enabled WebView. A LoadingLayout covers the web view.
 * It is hidden 500 ms after progress reaches 100, and it switches to a retry state on a load
 * error, where its button reloads the page. Tapping send checks login, user level, circle type,
 * sex and the male limit before it dispatches an open-post message.
 */
package com.valbeto.ttclub.community.circledetailpage;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.account.session.AccountManager;
import com.valbeto.ttclub.bean.community.CommunityCircleBean;
import com.valbeto.ttclub.bean.community.CommunityCircleHelperBean;
import com.valbeto.ttclub.framework.ActionListener;
import com.valbeto.ttclub.framework.BasePage;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.framework.ui.CommunityTitleBar;
import com.valbeto.ttclub.framework.ui.TitleBarActionItem;
import com.valbeto.ttclub.network.NetworkConfig;
import com.valbeto.ttclub.stat.Analytics;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.StringUtils;
import com.valbeto.ttclub.util.ToastUtils;
import com.valbeto.ttclub.widget.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

public class CommunityCircleInfoDetailWindow extends BasePage {

    private WebView webView;
    /**
     * Package-visible so ErrorRetryWebViewClient and HideLoadingRunnable can switch it between the
     * retry state and hidden.
     */
    LoadingLayout loadingView;
    private String url;
    private CommunityCircleBean circleInfo;
    private CommunityTitleBar titleBar;
    private List<TitleBarActionItem> actionItems = new ArrayList<>();
    private TitleBarActionItem sendItem;

    public CommunityCircleInfoDetailWindow(Context context, ActionListener listener) {
        super(context, listener);
        setTitle(ResourceUtils.getString2(R.string.community_circle_info_title));
        initWebLayer();
    }

    private void initWebLayer() {
        // The inflated root holds both the WebView and the loading overlay; this local shadows the
        // webView field, which is assigned from its child below.
        View webView = View.inflate(getContext(), R.layout.account_web_view_browser, null);
        getBaseLayer().addView(webView, getContentLPForBaseLayer());
        this.webView = (WebView) webView.findViewById(R.id.account_web_view);
        loadingView = (LoadingLayout) webView.findViewById(R.id.account_web_view_loading);
        // Starts in the loading animation state with false as the last argument; the error client
        // later swaps in the no-network image with true.
        loadingView.setBgContent(R.anim.loading, getResources().getString(R.string.homepage_loading), false);
        loadingView.setBtnOnClickListener(new ReloadClickListener(this));
    }

    /**
     * Rebuilds and caches url from the current circle on each call, so a reload picks up a changed
     * circle; for example, circle id 42 gives an address ending in id=42, and with no circle an
     * empty URL is stored and returned.
     */
    final String buildUrl() {
        if (circleInfo == null) {
            url = "";
            return url;
        }

        url = "http://api.service.example/h5.php?a=circleDetail&id=" + circleInfo.getCircleId();
        return url;
    }

    public void setCircleInfo(CommunityCircleBean circleInfo) {
        this.circleInfo = circleInfo;

        // Each call adds another send item to actionItems, so calling setCircleInfo twice leaves
        // two items in the title bar.
        initTitleBarAction();
    }

    private void initTitleBarAction() {
        // The cast assumes the base page's title bar is a CommunityTitleBar.
        titleBar = (CommunityTitleBar) getTitleBar();

        sendItem = new TitleBarActionItem(getContext());
        sendItem.setEnabled(true);
        // Item id 0 is the value onTitleBarActionItemClick matches to start a post.
        sendItem.setItemId(0);
        sendItem.setText(ResourceUtils.getString2(R.string.community_send_button));
        actionItems.add(sendItem);

        titleBar.setActionItems(actionItems);
    }

    @Override
    protected void onWindowStateChange(int showPos) {
        super.onWindowStateChange(showPos);

        // Only state 1 triggers a load, so the page is reloaded from a freshly built URL each time
        // the window reaches that state.
        if (showPos == 1) {
            setupWebView(buildUrl());
        }
    }

    @Override
    public void onTitleBarActionItemClick(int itemId) {
        super.onTitleBarActionItemClick(itemId);

        if (itemId == 0) {
            onSendClick();
        }
    }

    private void onSendClick() {
        // A user who is not logged in only gets the login prompt; no other check runs.
        if (!AccountManager.getInstance().isLoggedIn()) {
            AccountManager.getInstance().showLogin();
        } else {
            if (circleInfo == null) {
                return;
            }

            // The page start is recorded before the level check, so it is logged even when posting
            // is then refused.
            Analytics.onPageStart("group_write_post");

            // The level is parsed from the user info string; below 1 blocks posting whatever the
            // circle type.
            if (StringUtils.toInt(AccountManager.getInstance().getUserInfo().getLevel()) < 1) {
                ToastUtils.showToast(getContext(), ResourceUtils.getString2(R.string.community_level_not_enough_one), Toast.LENGTH_SHORT);
            } else {
                // Circle type 2 opens the editor for any user; otherwise users whose sex value is
                // 2 pass, and any other user passes only when the circle's male limit is 0.
                if (circleInfo.getCircleType() == 2) {
                    Message msg = new Message();
                    msg.what = MessageCodes.OPEN_CIRCLE_HELPER_POST;
                    msg.obj = toPostHelper(circleInfo);
                    MessageDispatcher.getInstance().sendMessage(msg);
                } else {
                    if (StringUtils.toInt(AccountManager.getInstance().getUserInfo().getSex()) == 2) {
                        Message msg = new Message();
                        msg.what = MessageCodes.OPEN_CIRCLE_HELPER_POST;
                        msg.obj = toPostHelper(circleInfo);
                        MessageDispatcher.getInstance().sendMessage(msg);
                    } else {
                        // A non-zero limit shows this user a toast instead of opening the editor.
                        if (circleInfo.getIsLimitMale() != 0) {
                            ToastUtils.showToast(getContext(), ResourceUtils.getString2(R.string.community_limit_man_enter), Toast.LENGTH_SHORT);
                        } else {
                            Message msg = new Message();
                            msg.what = MessageCodes.OPEN_CIRCLE_HELPER_POST;
                            msg.obj = toPostHelper(circleInfo);
                            MessageDispatcher.getInstance().sendMessage(msg);
                        }
                    }
                }
            }
        }
    }

    /**
     * The post editor takes a helper: this circle, sent from a circle (type 0).
     */
    private static CommunityCircleHelperBean toPostHelper(CommunityCircleBean circle) {
        CommunityCircleHelperBean helper = new CommunityCircleHelperBean();
        helper.setCircleObject(circle);
        helper.setSendFromType(0);
        return helper;
    }

    final void setupWebView(String url) {
        // Both clients are set again on every call, including retries, and each set replaces the
        // previous client.
        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);

        webView.setWebViewClient(new ErrorRetryWebViewClient(this));
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int progress) {
                // At full progress any pending hide is cancelled and re-posted, so repeated
                // reports of 100 hide the overlay 500 ms after the last one.
                if (progress == 100) {
                    removeCallbacks(reloadRunnable);
                    postDelayed(reloadRunnable, 500);
                }
            }

        });
        // The common network headers are sent with the page request.
        webView.loadUrl(url, NetworkConfig.getCommonHeaders());
    }

    /**
     * A single shared instance lets removeCallbacks cancel an earlier post; it reads loadingView
     * only when run, after initWebLayer has set it.
     */
    Runnable reloadRunnable = new HideLoadingRunnable(this);

}
