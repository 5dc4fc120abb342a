/*
 * Watches a WebView's load progress and, from 90 upward, schedules the owner's reloadRunnable
 * through TaskScheduler to run 500 ms later.
 */
package com.valbeto.ttclub.community.circledetailpage;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.valbeto.ttclub.util.TaskScheduler;

class ProgressChromeClient extends WebChromeClient {
  final CommunityCircleInfoDetailWindow owner;

  ProgressChromeClient(CommunityCircleInfoDetailWindow owner) {
    this.owner = owner;
  }

  @Override
  public void onProgressChanged(WebView view, int newProgress) {
    super.onProgressChanged(view, newProgress);
    if (newProgress >= 90) {
      // Removing first should leave one pending run even when progress reports 90, 95 and 100 in
      // turn.
      TaskScheduler.removeCallbacks(owner.reloadRunnable);
      TaskScheduler.postDelayed(2, owner.reloadRunnable, 500L);
    }
  }
}
