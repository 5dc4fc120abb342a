/*
 * Opens the page's action sheet on each click of its view.
 */
package com.valbeto.ttclub.community.postdetailpage;

import android.view.View;

class TopActionClickListener implements View.OnClickListener {

    final CircleHelperPostPage page;

    TopActionClickListener(CircleHelperPostPage circleHelperPostPage)
    {
        page = circleHelperPostPage;
    }

    @Override
    public void onClick(View v) {
        page.showActionSheet();
    }
}
