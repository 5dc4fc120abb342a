/*
 * The loading layout's retry button reloads the post detail from the page's firstPage index.
 */
package com.valbeto.ttclub.community.postdetailpage;

import com.valbeto.ttclub.widget.LoadingLayout;

class RetryClickListener2 implements LoadingLayout.OnBtnClickListener {
    final PostDetailPage2 page;

    RetryClickListener2(PostDetailPage2 page) {
        this.page = page;
    }

    @Override
    public void OnClick() {
        page.loadPostDetail(page.firstPage);
    }
}
