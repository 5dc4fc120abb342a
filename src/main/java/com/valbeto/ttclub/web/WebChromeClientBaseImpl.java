/*
 * Forwards each WebView load-progress callback, after the platform's own handling, to the one
 * listener given at construction.
 */
package com.valbeto.ttclub.web;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Hands the page's load progress (0-100) on.
 */
public class WebChromeClientBaseImpl extends WebChromeClient {

    public interface ProgressListener {
        void onProgressChanged(WebView view, int newProgress);
    }

    private final ProgressListener listener;

    public WebChromeClientBaseImpl(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // The listener is called without a null check, so it must be non-null from the first
        // progress callback on.
        listener.onProgressChanged(view, newProgress);
    }
}
