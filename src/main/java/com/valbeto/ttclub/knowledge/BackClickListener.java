/*
 * Back button of the detail page; a click passes the page to its input listener's onItemToggled
 * with true.
 */
package com.valbeto.ttclub.knowledge;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final KnowledgeDetailPage owner;

    BackClickListener(KnowledgeDetailPage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.inputListener.onItemToggled(owner, true);
    }
}
