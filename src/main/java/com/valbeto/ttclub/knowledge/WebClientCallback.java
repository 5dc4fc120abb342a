/*
 * Handles WebView events for the detail page: a load error shows the retry screen, and page
 * actions open the image preview or send the user-info message.
 */
package com.valbeto.ttclub.knowledge;

import android.view.View;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.web.DetailWebViewClient;

class WebClientCallback implements DetailWebViewClient.Callback {
    final KnowledgeDetailPage owner;

    WebClientCallback(KnowledgeDetailPage owner) {
        this.owner = owner;
    }

    @Override
    public void onPageStarted(String url) {
    }

    @Override
    public void onPageFinished(String url) {
    }

    /**
     * Its retry button reloads only the web page, unlike the list and related-detail retry.
     */
    @Override
    public void onLoadError() {
        owner.loadingLayout.setVisibility(View.VISIBLE);
        owner.loadingLayout.setBgContent(R.drawable.no_network, ResourceUtils.getString2(R.string.network_error_retry), true);
        owner.loadingLayout.setBtnOnClickListener(new WebRetryClickListener(this));
    }

    @Override
    public void onAction(int service, String data) {
        // Service 0 expects an image URL that is already in imageUrls; services other than 0 and 8
        // are ignored.
        switch (service) {
            case 8:
                owner.sendImageNotice(data);
                break;
            case 0:
                owner.openImagePreview(data);
                break;
            default:
                break;
        }
    }
}
