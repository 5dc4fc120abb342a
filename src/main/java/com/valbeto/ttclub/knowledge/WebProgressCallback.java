/*
 * Treats the article page as shown once WebView progress reaches 95 and calls showContent then.
 */
package com.valbeto.ttclub.knowledge;

import android.webkit.WebView;

import com.valbeto.ttclub.web.WebChromeClientBaseImpl;

class WebProgressCallback implements WebChromeClientBaseImpl.ProgressListener {
    final KnowledgeDetailPage owner;

    WebProgressCallback(KnowledgeDetailPage owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(WebView view, int num) {
        // The threshold is 95 rather than 100, so the loading layer can go before the load fully
        // finishes; each report at or above it calls showContent again.
        if (num >= 95){
            owner.showContent();
        }
    }
}
