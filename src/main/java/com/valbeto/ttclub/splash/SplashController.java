/*
 * Shows and removes the splash window in response to dispatcher messages, and reloads splash data
 * when splash content updates. A SHOW_SPLASH request adds a SplashView window and schedules a
 * delayed HIDE_SPLASH. Handling HIDE_SPLASH posts SPLASH_HIDDEN, then removes the window either at
 * once or after a 400 ms fade. isAnimating and splashView are the shared state. A
 * SplashTimeoutTask calls finishSplash 500 ms later if the fade is still marked as running.
 */
package com.valbeto.ttclub.splash;

import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.valbeto.ttclub.AppEvents;
import com.valbeto.ttclub.framework.Constants;
import com.valbeto.ttclub.framework.Event;
import com.valbeto.ttclub.framework.EventBus;
import com.valbeto.ttclub.framework.ResultHandler;
import com.valbeto.ttclub.util.TaskScheduler;

/**
 * 启动广告窗口处理块
 */
public class SplashController extends ResultHandler {
  /**
   * Null when no splash window is shown; set by showSplashView and cleared by finishSplash.
   */
  private SplashView splashView;

  //防止在移除过程中响应其他事件
  boolean isAnimating = false;

  public SplashController() {
    registerMessage(Constants.MessageCodes.HIDE_SPLASH);
    registerMessage(Constants.MessageCodes.SHOW_SPLASH);
    registerMessage(Constants.MessageCodes.GET_SPLASH_VIEW);
    EventBus.getInstance().subscribe(this, Constants.EventType.CONTENT_UPDATED);
  }

  @Override
  public void onMessage(Message message) {
    if (message.what == Constants.MessageCodes.HIDE_SPLASH) {
      Event eventinit = Event.create(Constants.EventType.SPLASH_HIDDEN);
      EventBus.getInstance().post(eventinit);
      // An arg1 of 0 selects the fading removal; any other value removes the window at once.
      // SPLASH_HIDDEN is posted even when hideSplash then does nothing.
      hideSplash(message.arg1 == 0);
    }
  }

  @Override
  public void notify(Event e) {
    super.notify(e);
    // Only a CONTENT_UPDATED event whose obj is the SPLASH content type starts a new data load.
    if (e.what == Constants.EventType.CONTENT_UPDATED && (AppEvents.ContentType) e.obj == AppEvents.ContentType.SPLASH) {
      startLoad();
    }
  }

  private void startLoad() {
    SplashLoader splashLoader = new SplashLoader();
    splashLoader.load();
  }

  private void hideSplash(boolean animate) {
    // Ignored while a fade is running or when there is no window.
    if (!isAnimating && splashView != null) {
      if (!animate) {
        finishSplash();
      } else {
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(400);
        animation.setFillAfter(true);
        animation.setAnimationListener(new SplashAnimationListener(this));
        if (splashView != null) {
          isAnimating = true;
          splashView.startAnimation(animation);
        }
        // The timeout fires 100 ms after the 400 ms fade should end. It finishes the splash only
        // if isAnimating is still true.
        TaskScheduler.postDelayed(2, new SplashTimeoutTask(this), 500L);
      }
    }
  }

  final void finishSplash() {
    // Clearing both fields lets a later SHOW_SPLASH build a fresh window. A repeated call skips
    // the removal because splashView is already null.
    isAnimating = false;
    if (splashView != null) {
      windowManager.removeWindow((View) splashView);
    }
    splashView = null;
  }

  private void showSplashView() {
    // An existing window is reused, so repeated SHOW_SPLASH requests add only one window, though
    // each one still schedules its own delayed hide.
    if (null == splashView) {
      splashView = new SplashView(context, this);
      windowManager.addWindow((View) splashView);
    }
  }

  @Override
  public Object handleRequest(Message message) {
    SplashView view = null;
    if (Constants.MessageCodes.SHOW_SPLASH == message.what) {
      showSplashView();
      scheduleFinish();
    } else if (Constants.MessageCodes.GET_SPLASH_VIEW == message.what && !isAnimating) {
      // Returns null during the fade, so callers never get a window that is being removed.
      // SHOW_SPLASH also returns null.
      view = splashView;
    }
    return view;
  }

  /**
   * 安排闪屏结束的时间
   */
  private void scheduleFinish() {
    // Example: with no stored ad period, or with adAttr 1, the splash hides after 2000 ms. Inside
    // the ad period with any other adAttr, it stays for 4000 ms.
    if (!SplashTimeHelper.isInAdPeriod() || SplashTimeHelper.isAdAttrSet()) {
      dispatcher.sendDelayed(Constants.MessageCodes.HIDE_SPLASH, 2000);
    } else {
      dispatcher.sendDelayed(Constants.MessageCodes.HIDE_SPLASH, 4000);
    }
  }

}
