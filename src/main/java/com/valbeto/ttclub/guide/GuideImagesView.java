/*
 * Pages through a list of image resources, one full-page centre-cropped ImageView per item.
 * setImageResources copies the pages and installs a fresh adapter. Page selections can be
 * forwarded to a PageChangeListener.
 */
package com.valbeto.ttclub.guide;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Swipeable full-size guide images, one page per item.
 */
public class GuideImagesView extends ViewPager {

    public static class GuidePageItem {
        public int imageResId;
    }

    public interface PageChangeListener {
        void onPageSelected(int position);
    }

    private final List<GuidePageItem> items = new ArrayList<GuidePageItem>();

    public GuideImagesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageResources(List<GuidePageItem> pages) {
        items.clear();
        // The list is copied, so later changes to the caller's list do not reach the pager. A null
        // list throws here.
        items.addAll(pages);
        setAdapter(new ImagesAdapter());
    }

    public void setOnGuidePageChangeListener(final PageChangeListener listener) {
        // This adds a listener and does not replace one, so each call forwards every selection to
        // one more listener.
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(position);
            }
        });
    }

    private class ImagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so identity is the
            // right test.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Views are built fresh for every page and not reused. destroyItem removes them from
            // the container when the pager drops the page.
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setImageResource(items.get(position).imageResId);
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
