/*
 * Singleton front over the WeChat, QQ and Weibo helpers. init builds it with a context, attach
 * binds the helpers to an activity and subscribes to activity-result events, and login and share
 * calls are routed to the helper for the chosen platform. Activity results from the event bus go
 * to the QQ and Weibo helpers only, so their flows can finish. WeChatShare takes its SDK responses
 * through its own onResponse instead.
 */
package com.valbeto.ttclub.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valbeto.ttclub.account.session.SocialPlatform;
import com.valbeto.ttclub.framework.ActivityResult;
import com.valbeto.ttclub.framework.Event;
import com.valbeto.ttclub.framework.EventBus;
import com.valbeto.ttclub.framework.EventListener;
import com.valbeto.ttclub.framework.Constants.EventType;

public class ShareManager implements EventListener {

    private Context context;
    private Activity activity;
    private WeChatShare wechatHelper;
    private QqShare qqHelper;
    private WeiboShare sinaHelper;

    private static ShareManager instance;

    private ShareManager(Context context) {
        this.context = context;
        wechatHelper = new WeChatShare();
        qqHelper = new QqShare();
        sinaHelper = new WeiboShare();
    }

    /**
     * Replaces any earlier instance; getInstance returns null until this has run.
     */
    public static void init(Context context) {
        instance = new ShareManager(context);
    }

    public static ShareManager getInstance() {
        return instance;
    }

    /**
     * Should run before login or share. WeChatShare.attach creates the API object, and until then
     * WeChat login reports failure and WeChat sharing shows an error toast. Each call subscribes
     * this manager to ACTIVITY_RESULT.
     */
    public void attach(Activity activity) {
        this.activity = activity;
        wechatHelper.attach(activity);
        qqHelper.init(activity);
        sinaHelper.init(activity);

        EventBus.getInstance().subscribe(this, EventType.ACTIVITY_RESULT);
    }

    public WeChatShare getWechatHelper() {
        return wechatHelper;
    }

    public WeiboShare getSinaHelper() {
        return sinaHelper;
    }

    /**
     * A null listener makes this a no-op. A platform other than QQ, SINA or WECHAT is ignored
     * without calling the listener.
     */
    public void login(SocialPlatform platform, LoginListener listener) {
        if (listener == null) return;

        if (platform == SocialPlatform.QQ) {
            loginQq(listener);
        } else if (platform == SocialPlatform.SINA) {
            loginSina(listener);
        } else if (platform == SocialPlatform.WECHAT) {
            loginWechat(listener);
        }
    }

    private void loginWechat(LoginListener listener) {
        wechatHelper.login(listener);
    }

    private void loginQq(LoginListener listener) {
        qqHelper.login(listener);
    }

    private void loginSina(LoginListener listener) {
        sinaHelper.login(listener);
    }

    public void shareSina(Intent intent) {
        sinaHelper.shareToWeibo(intent);
    }

    public void shareQq(Intent intent) {
        qqHelper.shareToQq(intent);
    }

    public void shareQqZone(Intent intent) {
        qqHelper.shareToQzone(intent);
    }

    public void shareWechatTimeline(Intent intent) {
        wechatHelper.shareTimeline(intent);
    }

    public void shareWechatSession(Intent intent) {
        wechatHelper.shareSession(intent);
    }

    /**
     * event.obj is cast to ActivityResult without a check, so every ACTIVITY_RESULT event must
     * carry one.
     */
    @Override
    public void notify(Event event) {
        if (event.what == EventType.ACTIVITY_RESULT) {
            ActivityResult data = (ActivityResult) event.obj;
            qqHelper.onActivityResult(data.requestCode, data.resultCode, data.data);
            sinaHelper.onActivityResult(data.requestCode, data.resultCode, data.data);
        }
    }
}
