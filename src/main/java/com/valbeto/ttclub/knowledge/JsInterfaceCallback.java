/*
 * Takes the image URL list that the page script reports through the JavaScript bridge and stores
 * it on the detail page for later preview lookups.
 */
package com.valbeto.ttclub.knowledge;

import com.valbeto.ttclub.web.WebViewJsInterface;

import java.util.ArrayList;

class JsInterfaceCallback implements WebViewJsInterface.ImageCallback {
    final KnowledgeDetailPage owner;

    JsInterfaceCallback(KnowledgeDetailPage owner) {
        this.owner = owner;
    }

    @Override
    public void onImagesLoaded(ArrayList<String> images) {
        // A null or empty report keeps the previous list instead of wiping it.
        if (null != images && !images.isEmpty()){
            owner.imageUrls.clear();
            owner.imageUrls.addAll(images);
        }
    }
}
