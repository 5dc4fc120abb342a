/*
 * Fetches splash settings from the server and reports them to a SplashLoadListener.
 * SplashRequestCallback carries the reply back to onRequestSuccess or onRequestError. Both clear
 * the in-flight flag before telling the listener.
 */
package com.valbeto.ttclub.splash;

import com.valbeto.ttclub.bean.splash.SplashDataBean;
import com.valbeto.ttclub.network.HttpClient;
import com.valbeto.ttclub.network.HttpMethod;
import com.valbeto.ttclub.network.NetworkManager;

/**
 * 闪屏数据管理类
 */
public class SplashDataRequester {
  /**
   * While true, further requestSplash calls are dropped and their listeners are never called.
   */
  private boolean requesting = false;

  public interface SplashLoadListener {
    void onFailure();

    void onSuccess(SplashDataBean.SplashData splashData);
  }

  public void requestSplash(SplashLoadListener splashLoadListener) {
    if (!requesting) {
      requesting = true;
      HttpClient client = NetworkManager.createDefaultClient();
      client.setHeader("a", "splashScreenInfo");
      client.requestAs("https://api.app.example/index.php", HttpMethod.POST, SplashDataBean.class,
          new SplashRequestCallback(this, splashLoadListener));
    }
  }

  void onRequestError(int errorCode, SplashLoadListener splashLoadListener) {
    requesting = false;
    // The error code is not passed on; the listener only learns that the request failed.
    splashLoadListener.onFailure();
  }

  void onRequestSuccess(SplashDataBean splashDataBean, SplashLoadListener listener) {
    requesting = false;
    // Status 0 with non-null data is the only success. Status 0 without data, and any other
    // status, both become failures.
    if (splashDataBean.getStatus() == 0) {
      if (splashDataBean.getData() != null) {
        listener.onSuccess(splashDataBean.getData());
      } else {
        onRequestError(1, listener);
      }
    } else {
      onRequestError(1, listener);
    }
  }
}
