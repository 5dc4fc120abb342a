/*
 * Passes each click on its view to the content view's onContentClick.
 */
package com.valbeto.ttclub.community.postdetailpage;

import android.view.View;

class ContentViewClickListener implements View.OnClickListener {

    final CommunityPostDetailContentView view;

    ContentViewClickListener(CommunityPostDetailContentView postDetailContentView)
    {
        view = postDetailContentView;
    }

    @Override
    public void onClick(View v) {
        view.onContentClick();
    }
}
