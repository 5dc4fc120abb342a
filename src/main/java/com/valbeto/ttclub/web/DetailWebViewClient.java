/*
 * Passes a WebView's page events to one Callback: page start and finish with their url, main-frame
 * load errors, and action links. Action links are parsed and consumed instead of loaded. Any other
 * url returns false, so the WebView loads it itself.
 */
package com.valbeto.ttclub.web;

import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valbeto.ttclub.util.StringUtils;

/**
 * The WebView client of the article pages: reports start, finish and load errors, and turns the
 * page's action links (ttclub://action?service=N&amp;data=...) into onAction.
 */
public class DetailWebViewClient extends WebViewClient {

    public interface Callback {
        void onPageStarted(String url);

        void onPageFinished(String url);

        void onLoadError();

        void onAction(int service, String data);
    }

    private final Callback callback;

    public DetailWebViewClient(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        callback.onPageStarted(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        callback.onPageFinished(url);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // A null request counts as main-frame; errors from images, scripts and other subresources
        // are ignored.
        if (request == null || request.isForMainFrame()) {
            callback.onLoadError();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && url.startsWith("ttclub://action")) {
            Uri uri = Uri.parse(url);
            callback.onAction(StringUtils.toInt(uri.getQueryParameter("service")), uri.getQueryParameter("data"));
            return true;
        }
        return false;
    }
}
