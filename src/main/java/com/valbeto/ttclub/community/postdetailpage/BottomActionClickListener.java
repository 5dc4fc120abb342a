/*
 * Passes each click on the view it is attached to into the page's showBottomActions, using the
 * page given at construction.
 */
package com.valbeto.ttclub.community.postdetailpage;

import android.view.View;

class BottomActionClickListener implements View.OnClickListener {

    final CircleHelperPostPage page;

    BottomActionClickListener(CircleHelperPostPage circleHelperPostPage)
    {
        page = circleHelperPostPage;
    }


    @Override
    public void onClick(View v) {
        page.showBottomActions();
    }
}
