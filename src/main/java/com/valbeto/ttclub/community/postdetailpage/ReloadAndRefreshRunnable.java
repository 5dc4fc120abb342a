/*
 * When run, reloads the page and then refreshes it, in that order.
 */
package com.valbeto.ttclub.community.postdetailpage;

class ReloadAndRefreshRunnable implements Runnable {

    final CircleHelperPostPage page;

    ReloadAndRefreshRunnable(CircleHelperPostPage circleHelperPostPage)
    {
        page = circleHelperPostPage;
    }

    @Override
    public void run() {
        page.reloadPage();
        page.refreshPage();
    }
}
