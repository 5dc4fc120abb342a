package com.valbeto.ttclub.community.postdetailpage;

import android.widget.TextView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.loadmore.LoadMorePostDetailFooterView;
import com.valbeto.ttclub.util.ResourceUtils;

class LoadMoreViewChangeListener implements LoadMorePostDetailFooterView.OnLoadMoreViewChangeListener {
    final PostDetailPage2 page;

    LoadMoreViewChangeListener(PostDetailPage2 page) {
        this.page = page;
    }

    @Override
    public void changeContentView(TextView footerView) {
        // Mode 3 (host only) is the mode whose load-more fetches essence comments. It keeps
        // load-more enabled even with no content, and every other mode turns that off.
        if (page.replyMode == 3) {
            footerView.setText(ResourceUtils.getString2(R.string.cube_views_load_more_loaded_no_more));
            page.loadMoreContainer.setCanLoadMoreWhenNoContent(true);
            return;
        }
        footerView.setText(ResourceUtils.getString2(R.string.cube_views_load_more_loaded_no_more_in_post_detail));
        page.loadMoreContainer.setCanLoadMoreWhenNoContent(false);
    }
}
