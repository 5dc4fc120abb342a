/*
 * A horizontal row of up to three square Fresco images for a community post. setDatas stores the
 * post, then setType rebuilds the row from an image count. A count of zero hides the view, 1 and 2
 * show that many images, and any larger count shows the first three. Each image is a new
 * SimpleDraweeView whose side is one third of the smaller screen dimension minus a fixed margin.
 */
package com.valbeto.ttclub.community.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.community.CommunityPostBean;
import com.valbeto.ttclub.bean.community.ImageCard;
import com.valbeto.ttclub.util.DeviceInfo;
import com.valbeto.ttclub.util.ResourceUtils;

public class MultImageShowView extends LinearLayout implements View.OnClickListener{

    private Context           mContext ;
    private SimpleDraweeView  mCommunitySimpleDraweeView;
    private CommunityPostBean mCommunityPostBean;
    /**
     * This field is static, so all instances share it, and each init call overwrites it with the
     * current smaller screen dimension.
     */
    private static int        mScreenWidth;

    private LinearLayout.LayoutParams mLayoutParams;

    public MultImageShowView(Context context){
        super(context);
        mContext = context;
        init();
    }

    public MultImageShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public MultImageShowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    /**
     * Call this before setType with a non-zero count, because the show methods read image URLs
     * from this post.
     */
    public void setDatas(CommunityPostBean communityPostBean){
        mCommunityPostBean = communityPostBean;
    }

    private void init(){
        mScreenWidth = DeviceInfo.getMinScreenSize();
        setOrientation(HORIZONTAL);
    }

    public void setType(int imageCount){
        showImages(imageCount);
    }
    private void showImages(int imageCount){
        // Zero sets GONE, so the row takes no space; any other count makes the row visible again.
        if(imageCount == 0){
            this.setVisibility(GONE);
            return;
        }
        else{
            this.setVisibility(VISIBLE);
        }

        // Each show method calls removeAllViews first, so calling setType again on a reused view
        // replaces the images instead of adding more.
        switch (imageCount){
            case 1:
                showOneImage();
                break;
            case 2:
                showTwoImages();
                break;
            // Counts of 3 or more land here, and so do negative counts; the post must then hold at
            // least three images.
            default:
                showThreeImages();
                break;
        }
    }
    private void showOneImage(){
        removeAllViews();
        mCommunitySimpleDraweeView = new SimpleDraweeView(getContext());
        loadImage(mCommunitySimpleDraweeView, ((ImageCard) mCommunityPostBean.getImages().get(0)).getImageUrl());
        addView(mCommunitySimpleDraweeView, createImageParams());
    }
    private void showTwoImages(){
        removeAllViews();
        mCommunitySimpleDraweeView = new SimpleDraweeView(getContext());
        loadImage(mCommunitySimpleDraweeView, ((ImageCard) mCommunityPostBean.getImages().get(0)).getImageUrl());
        addView(mCommunitySimpleDraweeView, createImageParams());
        mCommunitySimpleDraweeView = new SimpleDraweeView(getContext());
        loadImage(mCommunitySimpleDraweeView, ((ImageCard) mCommunityPostBean.getImages().get(1)).getImageUrl());
        addView(mCommunitySimpleDraweeView, createImageParams());
    }
    private void showThreeImages(){
        removeAllViews();
        mCommunitySimpleDraweeView = new SimpleDraweeView(getContext());
        loadImage(mCommunitySimpleDraweeView, ((ImageCard) mCommunityPostBean.getImages().get(0)).getImageUrl());
        addView(mCommunitySimpleDraweeView, createImageParams());
        mCommunitySimpleDraweeView = new SimpleDraweeView(getContext());
        loadImage(mCommunitySimpleDraweeView, ((ImageCard) mCommunityPostBean.getImages().get(1)).getImageUrl());
        addView(mCommunitySimpleDraweeView, createImageParams());
        mCommunitySimpleDraweeView = new SimpleDraweeView(getContext());
        loadImage(mCommunitySimpleDraweeView, ((ImageCard) mCommunityPostBean.getImages().get(2)).getImageUrl());
        addView(mCommunitySimpleDraweeView, createImageParams());
    }

    /**
     * Builds new params on every call. Width is (mScreenWidth - space_69) / 3 with integer
     * division, and height equals width, so the tiles are square. For example, 1080 and 69 pixels
     * give (1080 - 69) / 3 = 337. The MATCH_PARENT values given to the constructor are
     * overwritten.
     */
    public LinearLayout.LayoutParams createImageParams(){
        mLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        mLayoutParams.width = (mScreenWidth - ResourceUtils.getDimensionPixel(R.dimen.space_69))/3;
        mLayoutParams.height = mLayoutParams.width;
        return mLayoutParams;
    }

    private void loadImage(SimpleDraweeView communitySimpleDraweeView, String url) {
        // Fresco loads from whatever URI this parses; each call gets a URL read from the post's
        // ImageCard list.
        communitySimpleDraweeView.setImageURI(Uri.parse(url));
    }

    @Override
    public void onClick(View v) {

    }
}
