/*
 * Shows a carousel of banner images in a frame whose height comes from the space_150 dimension.
 * setupBanner copies the banners into a list that BannerClickListener indexes by click position.
 * It hands the carousel one title and URL per banner in the same order, so position i maps to
 * banners.get(i). Each constructor builds the views through setContext.
 */
package com.valbeto.ttclub.shopping.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.Banner;
import com.valbeto.ttclub.widget.ImageCycleView;

import java.util.ArrayList;

public class ShoppingTopicBanner extends FrameLayout {

    private ImageCycleView cycleView;
    private Context context;
    ArrayList<Banner> banners = new ArrayList<>();

    public ShoppingTopicBanner(Context context) {
        super(context);
        setContext(context);

    }

    public ShoppingTopicBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    public ShoppingTopicBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContext(context);
    }

    /**
     * initView adds a new frame each time it runs, so a second call to setContext adds another
     * carousel and points cycleView at it.
     */
    public void setContext(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        FrameLayout mixOne = new FrameLayout(getContext());
        // -1 is MATCH_PARENT for the width; only the height is fixed.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, getResources().getDimensionPixelSize(R.dimen.space_150));
        addView(mixOne, params);

        //banner
        cycleView = new ImageCycleView(getContext());
        cycleView.setDefaultDrawable(new BitmapDrawable());
        FrameLayout.LayoutParams flp2 = new FrameLayout.LayoutParams(-1, -1);
        mixOne.addView(cycleView, flp2);

    }

    public void setupBanner(ArrayList<Banner> data) {
        // With null or empty data the carousel becomes INVISIBLE, so it keeps its space, and the
        // previous banners list stays as it was.
        if ((data != null) && (!data.isEmpty())) {
            this.cycleView.setVisibility(View.VISIBLE);
            // The list is refilled before the carousel gets new images, so click positions line up
            // with the new data.
            banners.clear();
            banners.addAll(data);
            this.cycleView.setImageResources(buildImageInfos(), new BannerClickListener(this));
        } else {
            this.cycleView.setVisibility(View.INVISIBLE);
        }
    }

    private ArrayList<ImageCycleView.ImageInfo> buildImageInfos() {
        ArrayList<ImageCycleView.ImageInfo> infos = new ArrayList<>();
        for (Banner banner : banners) {
            ImageCycleView.ImageInfo i = new ImageCycleView.ImageInfo();
            i.title = banner.getTitle();
            i.url = banner.getImageUrl();
            infos.add(i);
        }
        return infos;
    }

}
