/*
 * Handles taps on the home banner carousel: it logs a discover click and a banner event, then
 * opens the tapped banner through BannerNavigator using the adapter's context.
 */
package com.valbeto.ttclub.community.homepage;

import android.view.View;

import com.valbeto.ttclub.bean.Banner;
import com.valbeto.ttclub.common.BannerNavigator;
import com.valbeto.ttclub.stat.Analytics;
import com.valbeto.ttclub.widget.ImageCycleView;

import java.util.List;

class BannerClickListener implements ImageCycleView.ImageCycleListener {
    final HomepageAdapter owner;
    final List banners;

    BannerClickListener(HomepageAdapter owner, List banners) {
        this.owner = owner;
        this.banners = banners;
    }

    @Override
    public void onImageClick(int position, View imageView) {
        // The event value is "banner" plus the title, so a title of Sale gives bannerSale. The
        // position indexes the same list the carousel images were built from.
        String title = "banner" + ((Banner) banners.get(position)).getTitle();
        Analytics.onPageStart("conmmunity_discover_click");
        Analytics.onEvent("conmmunity_banner", "spec", title);
        BannerNavigator.navigate(owner.context, (Banner) banners.get(position));
    }
}
