/*
 * Turns a click on a carousel image into navigation for the banner at the same position in the
 * owning view's banners list.
 */
package com.valbeto.ttclub.shopping.widget;

import android.view.View;

import com.valbeto.ttclub.bean.Banner;
import com.valbeto.ttclub.common.BannerNavigator;
import com.valbeto.ttclub.widget.ImageCycleView;

class BannerClickListener implements ImageCycleView.ImageCycleListener {

    final ShoppingTopicBanner banner;

    BannerClickListener(ShoppingTopicBanner banner) {
        this.banner = banner;
    }

    @Override
    public void onImageClick(int index, View view) {
        // Negative or too large indexes are ignored instead of throwing.
        if (index < 0 || index >= banner.banners.size()) {
            return;
        }
        Banner banerInfo = banner.banners.get(index);
        if (banerInfo != null) {
            BannerNavigator.navigate(banner.getContext(), banerInfo);
        }
    }

}
