/*
 * Moves the detail page to the previous article of its group and reloads it.
 */
package com.valbeto.ttclub.knowledge;

import android.view.View;

class PrevClickListener implements View.OnClickListener {
    final KnowledgeDetailPage owner;

    PrevClickListener(KnowledgeDetailPage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // At index 0 the click is ignored.
        if (owner.currentIndex > 0){
            owner.currentIndex--;
            owner.loadArticle();
        }
    }
}
