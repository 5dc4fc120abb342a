/*
 * Passes the result of one post-detail request back to the page along with the page index it was
 * made for, so the page handles either the error status or the loaded post for that index.
 */
package com.valbeto.ttclub.community.postdetailpage;

import com.valbeto.ttclub.bean.community.CommunityPostBean;

class PostLoadCallback implements PostDetailLoader.PostDetailCallback {
    final PostDetailPage2 page;
    final int pageIndex;

    PostLoadCallback(PostDetailPage2 page, int pageIndex) {
        this.page = page;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onError(int status) {
        page.handleLoadState(status, pageIndex);
    }

    @Override
    public void onSuccess(CommunityPostBean postBean) {
        page.onPostLoaded(postBean, pageIndex);
    }
}
