/*
 * Passes each click on its view to the image view's onImageClick.
 */
package com.valbeto.ttclub.community.postdetailpage;

import android.view.View;

class ImageViewClickListener implements View.OnClickListener {

    final CommunityPostDetailImageView view;

    ImageViewClickListener(CommunityPostDetailImageView postDetailImageView)
    {
        view = postDetailImageView;
    }

    @Override
    public void onClick(View v) {
        view.onImageClick();
    }
}
