/*
 * Retry button for a failed web page load: reloads the current article's URL with the common
 * headers into the existing WebView.
 */
package com.valbeto.ttclub.knowledge;

import com.valbeto.ttclub.network.NetworkConfig;
import com.valbeto.ttclub.widget.LoadingLayout;

class WebRetryClickListener implements LoadingLayout.OnBtnClickListener {
    final WebClientCallback callback;

    WebRetryClickListener(WebClientCallback callback) {
        this.callback = callback;
    }

    @Override
    public void OnClick() {
        // articleId is read at click time, so the click reloads whatever article is current then.
        if (callback.owner.webView != null){
            callback.owner.webView.loadUrl(callback.owner.buildArticleUrl(callback.owner.articleId), NetworkConfig.getCommonHeaders());
        }
    }
}
