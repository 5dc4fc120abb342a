/*
 * Animation listener that acts only when an animation ends, by calling the controller's
 * finishSplash; start and repeat events are ignored.
 */
package com.valbeto.ttclub.splash;

import android.view.animation.Animation;

/**
 * Removes the splash once its fade-out ends.
 */
class SplashAnimationListener implements Animation.AnimationListener {
  final SplashController controller;

  SplashAnimationListener(SplashController controller) {
    this.controller = controller;
  }

  @Override public void onAnimationStart(Animation animation) {}

  @Override public void onAnimationEnd(Animation animation) {
    controller.finishSplash();
  }

  @Override public void onAnimationRepeat(Animation animation) {}
}
