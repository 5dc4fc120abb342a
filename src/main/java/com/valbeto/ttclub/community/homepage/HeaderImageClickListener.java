/*
 * Adapter switch callback that ignores the clicked image and asks the fragment to reload hot
 * circles through loadMore.
 */
package com.valbeto.ttclub.community.homepage;

import android.widget.ImageView;

class HeaderImageClickListener implements HomepageAdapter.SwitchListener {
    final HomepageFragment owner;

    HeaderImageClickListener(HomepageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSwitch(ImageView view) {
        owner.loadMore();
    }
}
