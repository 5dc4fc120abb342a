/*
 * On a WebView load error, shows the owner's loading overlay again with the no-network image and a
 * retry message; its button then reloads through ReloadClickListener.
 */
package com.valbeto.ttclub.community.circledetailpage;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.milemex.ttclub.R;

class ErrorRetryWebViewClient extends WebViewClient {

    final CommunityCircleInfoDetailWindow owner;

    ErrorRetryWebViewClient(CommunityCircleInfoDetailWindow circleInfoDetailWindow) {
        owner = circleInfoDetailWindow;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        owner.loadingView.setVisibility(View.VISIBLE);
        owner.loadingView.setBgContent(R.drawable.no_network, owner.getResources().getString(R.string.homepage_network_error_retry), true);
    }

}
