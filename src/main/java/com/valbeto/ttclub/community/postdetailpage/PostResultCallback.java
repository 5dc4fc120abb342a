/*
 * Forwards a post submission result to the page: an error code goes to handleError and a
 * successful result bean to handlePostResult.
 */
package com.valbeto.ttclub.community.postdetailpage;

import com.valbeto.ttclub.bean.community.CommunityPostResultBean;

class PostResultCallback implements PostSubmitter.SubmitCallback {

    final CircleHelperPostPage page;

    PostResultCallback(CircleHelperPostPage circleHelperPostPage)
    {
        page = circleHelperPostPage;
    }

    @Override
    public void onError(int errorCode) {
        page.handleError(errorCode);
    }

    @Override
    public void onSuccess(CommunityPostResultBean bean) {
        page.handlePostResult(bean);
    }
}
