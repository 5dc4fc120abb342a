/*
 * Hides the owner's loading overlay when run; the detail window posts it 500 ms after page
 * progress reaches 100.
 */
package com.valbeto.ttclub.community.circledetailpage;

import android.view.View;

class HideLoadingRunnable implements Runnable {

    final CommunityCircleInfoDetailWindow owner;

    HideLoadingRunnable(CommunityCircleInfoDetailWindow cp) {
        owner = cp;
    }

    @Override
    public void run() {
        owner.loadingView.setVisibility(View.GONE);
    }

}
