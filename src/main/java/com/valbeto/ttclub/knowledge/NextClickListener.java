/*
 * Moves the detail page to the next article of its group and reloads it.
 */
package com.valbeto.ttclub.knowledge;

import android.view.View;

class NextClickListener implements View.OnClickListener {
    final KnowledgeDetailPage owner;

    NextClickListener(KnowledgeDetailPage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // At the last index, or with an empty list where size-1 is -1, the click does nothing.
        if (owner.currentIndex < owner.articleList.size() - 1){
            owner.currentIndex ++;
            owner.loadArticle();
        }
    }
}
