/*
 * Cancel-collect listener: on success it clears the page's collected flag and redraws both collect
 * icons.
 */
package com.valbeto.ttclub.knowledge;

import com.valbeto.ttclub.collect.CollectManager;

class UnCollectCallback implements CollectManager.CollectListener {
    final KnowledgeDetailPage owner;

    UnCollectCallback(KnowledgeDetailPage owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        owner.collected = false;
        owner.refreshCollectIcon();
    }

    @Override
    public void onFailure(int errorCode) {
    }
}
