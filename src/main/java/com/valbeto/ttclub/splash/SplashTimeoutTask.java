/*
 * Fallback for the fade-out: it finishes the splash only if the controller still marks it as
 * animating when the task runs.
 */
package com.valbeto.ttclub.splash;

/**
 * 闪屏超时
 */
class SplashTimeoutTask implements Runnable {
  final SplashController controller;

  SplashTimeoutTask(SplashController controller) {
    this.controller = controller;
  }

  @Override
  public void run() {
    if (controller.isAnimating) {
      controller.finishSplash();
    }
  }
}
