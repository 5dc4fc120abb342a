/*
 * Passes each click on its view to the praise view's onPraiseClick.
 */
package com.valbeto.ttclub.community.postdetailpage;

import android.view.View;

class PraiseViewClickListener implements View.OnClickListener {

    final CommunityPostDetailPraiseView view;

    PraiseViewClickListener(CommunityPostDetailPraiseView postDetailPraiseView)
    {
        view = postDetailPraiseView;
    }

    @Override
    public void onClick(View v) {
        view.onPraiseClick();
    }
}
