/*
 * Routes each click on its view to one call of the page's toggleCollect.
 */
package com.valbeto.ttclub.community.postdetailpage;

import android.view.View;

class CollectClickListener implements View.OnClickListener {

    final CircleHelperPostPage page;

    CollectClickListener(CircleHelperPostPage circleHelperPostPage)
    {
        page = circleHelperPostPage;
    }

    @Override
    public void onClick(View v) {
        page.toggleCollect();
    }
}
