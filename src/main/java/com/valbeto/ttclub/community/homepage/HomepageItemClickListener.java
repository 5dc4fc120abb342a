/*
 * Turns a tap on a list row into a HotPostFragment.openPost call with the tapped position; the row
 * view and id are not passed on.
 */
package com.valbeto.ttclub.community.homepage;

import android.view.View;
import android.widget.AdapterView;

class HomepageItemClickListener implements AdapterView.OnItemClickListener {

    final HotPostFragment owner;

    HomepageItemClickListener(HotPostFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.openPost(position);
    }
}
