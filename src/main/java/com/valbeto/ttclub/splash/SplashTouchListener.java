/*
 * Consumes every touch on the view it is attached to by returning true, whatever the event.
 */
package com.valbeto.ttclub.splash;

import android.view.MotionEvent;
import android.view.View;

class SplashTouchListener implements View.OnTouchListener {
  final SplashView owner;

  SplashTouchListener(SplashView view) {
    owner = view;
  }

  @Override public boolean onTouch(View view, MotionEvent motionEvent) {
    return true;
  }
}
