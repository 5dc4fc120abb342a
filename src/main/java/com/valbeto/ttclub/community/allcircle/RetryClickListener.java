/*
 * Connects the LoadingLayout retry button to AllCirclePage.loadCircles, which shows the loading
 * state again and sends a new request.
 */
package com.valbeto.ttclub.community.allcircle;

import com.valbeto.ttclub.widget.LoadingLayout;

class RetryClickListener implements LoadingLayout.OnBtnClickListener {

    final AllCirclePage page;

    RetryClickListener(AllCirclePage page0) {
        page = page0;
    }


    @Override
    public void OnClick() {
        page.loadCircles();
    }
}
