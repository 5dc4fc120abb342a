/*
 * Click handler that clears the post detail page's reply state: every click it receives calls
 * resetReplyInput on the page it was built with.
 */
package com.valbeto.ttclub.community.postdetailpage;

import android.view.View;

class PostDetailClickListener implements View.OnClickListener {

    final PostDetailPage2 postDetailPage;
    
    PostDetailClickListener(PostDetailPage2 postDetailPage) {
        this.postDetailPage = postDetailPage;
    }

    @Override
    public void onClick(View view) {
        postDetailPage.resetReplyInput();
    }
    
}
