/*
 * Bridges the HTTP result to SplashDataRequester and keeps the caller's listener so the requester
 * can report to it.
 */
package com.valbeto.ttclub.splash;

import com.valbeto.ttclub.bean.splash.SplashDataBean;
import com.valbeto.ttclub.network.ResultCallback;

class SplashRequestCallback implements ResultCallback {
  final SplashDataRequester requester;
  final SplashDataRequester.SplashLoadListener listener;

  SplashRequestCallback(SplashDataRequester dataRequester, SplashDataRequester.SplashLoadListener splashLoadListener) {
    this.requester = dataRequester;
    this.listener = splashLoadListener;
  }

  @Override public<T> void onSuccess(T res, String resStr) {
    // The cast relies on requestSplash asking for SplashDataBean as the result class.
    SplashDataBean dataBean = (SplashDataBean) res;
    requester.onRequestSuccess(dataBean, listener);
  }

  @Override public void onError(String errorMsg, int errorCode) {
    requester.onRequestError(errorCode, listener);
  }
}
