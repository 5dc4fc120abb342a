/*
 * Passes a click on the splash image to SplashView.onAdClick.
 */
package com.valbeto.ttclub.splash;

import android.view.View;

class SplashClickListener implements View.OnClickListener {
  final SplashView owner;

  SplashClickListener(SplashView view) {
    owner = view;
  }

  @Override public void onClick(View view) {
    owner.onAdClick();
  }
}
