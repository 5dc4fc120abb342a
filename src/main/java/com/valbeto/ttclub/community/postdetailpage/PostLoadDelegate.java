/*
 * Returns a post load's result to the page, together with the state the load was started with.
 * Errors go to showLoadState, and a loaded post goes to onPostLoaded.
 */
package com.valbeto.ttclub.community.postdetailpage;

import com.valbeto.ttclub.bean.community.CommunityPostBean;

class PostLoadDelegate implements PostDetailLoader.PostDetailCallback {

    final PostDetailPage page;

    final int state;

    PostLoadDelegate(PostDetailPage postDetailPage, int i)
    {
        page = postDetailPage;
        state = i;
    }

    @Override
    public void onError(int errCode) {
        page.showLoadState(errCode, state);
    }

    @Override
    public void onSuccess(CommunityPostBean post) {
        page.onPostLoaded(post, state);
    }
}
