/*
 * When run, asks the page to reload.
 */
package com.valbeto.ttclub.community.postdetailpage;

class ReloadRunnable implements Runnable {

    final CircleHelperPostPage page;

    ReloadRunnable(CircleHelperPostPage circleHelperPostPage)
    {
        page = circleHelperPostPage;
    }

    @Override
    public void run() {
        page.reloadPage();
    }
}
