/*
 * Shows one of a post's images at full width and, when tapped, opens a preview of all that post's
 * images. setCardDetailImageView supplies the image to draw and setPost supplies the list for the
 * preview; a tap only acts once both are set.
 */
package com.valbeto.ttclub.community.postdetailpage;

import android.content.Context;
import android.net.Uri;
import android.os.Message;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.community.CommunityPostBean;
import com.valbeto.ttclub.bean.community.ImageCard;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.photopreview.PhotoPreviewData;
import com.valbeto.ttclub.util.DeviceInfo;
import com.valbeto.ttclub.util.ResourceUtils;

/**
 * One image of a post, full width. A tap previews all the post's images from this one.
 */
public class CommunityPostDetailImageView extends LinearLayout {
    private SimpleDraweeView imageView;
    private ImageCard image;
    private CommunityPostBean post;

    public CommunityPostDetailImageView(Context context) {
        super(context);
        setBackgroundColor(ResourceUtils.getColor2(R.color.white));
        int space = ResourceUtils.getDimensionPixel(R.dimen.space_10);
        setPadding(space, 0, space, space);
        imageView = new SimpleDraweeView(context);
        // The image is given a height equal to the content width. For example, a 1080 screen width
        // with 30 px padding gives 1020. If the width is not positive, for instance when the
        // screen width is 0, the height falls back to space_69.
        int width = DeviceInfo.screenWidth - 2 * space;
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, width > 0 ? width : ResourceUtils.getDimensionPixel(R.dimen.space_69)));
        imageView.setOnClickListener(new ImageViewClickListener(this));
    }

    public void setCardDetailImageView(ImageCard image) {
        this.image = image;
        // String.valueOf turns a null URL into the text "null" rather than throwing.
        imageView.setImageURI(Uri.parse(String.valueOf(image.getImageUrl())));
    }

    /**
     * Needed only for taps; without it the image shows but does nothing when clicked.
     */
    public void setPost(CommunityPostBean post) {
        this.post = post;
    }

    void onImageClick() {
        if (post != null && image != null) {
            PhotoPreviewData data = new PhotoPreviewData();
            // Preview paths follow the order of post.getImages(), and the image's sort id is used
            // as the start index into that list.
            for (ImageCard card : post.getImages()) {
                data.photoPaths.add(card.getImageUrl());
            }
            data.index = image.getImageSortId();
            Message msg = Message.obtain();
            msg.what = MessageCodes.SHOW_PHOTO_PREVIEW;
            msg.obj = data;
            MessageDispatcher.getInstance().sendMessage(msg);
        }
    }
}
