/*
 * Collect-request listener: on success it marks the page's article as collected and redraws both
 * collect icons.
 */
package com.valbeto.ttclub.knowledge;

import com.valbeto.ttclub.collect.CollectManager;

class CollectCallback implements CollectManager.CollectListener {
    final KnowledgeDetailPage owner;

    CollectCallback(KnowledgeDetailPage owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        owner.collected = true;
        owner.refreshCollectIcon();
    }

    @Override
    public void onFailure(int errorCode) {
    }
}
