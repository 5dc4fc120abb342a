/*
 * Adapts SplashDataRequester results to SplashLoader: a failure goes to onLoadFailed, and received
 * data goes to onLoadData.
 */
package com.valbeto.ttclub.splash;

import com.valbeto.ttclub.bean.splash.SplashDataBean;

class SplashLoaderCallback implements SplashDataRequester.SplashLoadListener {
  final SplashLoader loader;

  SplashLoaderCallback(SplashLoader loader) {
    this.loader = loader;
  }

  @Override public void onFailure() {
    loader.onLoadFailed();
  }

  @Override public void onSuccess(SplashDataBean.SplashData splashData) {
    loader.onLoadData(splashData);
  }
}
