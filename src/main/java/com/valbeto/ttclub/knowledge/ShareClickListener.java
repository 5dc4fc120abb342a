/*
 * Share button in the detail page's top bar; a click runs the same share as the float bar's share
 * item.
 */
package com.valbeto.ttclub.knowledge;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
    final KnowledgeDetailPage owner;

    ShareClickListener(KnowledgeDetailPage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.share();
    }
}
