/*
 * Forwards a click on a banner image to the layout's banner handler, once the position is within
 * the banner list and the banner there is not null.
 */
package com.valbeto.ttclub.homepage;

import android.view.View;

import com.valbeto.ttclub.bean.Banner;
import com.valbeto.ttclub.widget.ImageCycleView;

class BannerClickListener implements ImageCycleView.ImageCycleListener {

	final HomepageTopLayout layout;

	BannerClickListener(HomepageTopLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onImageClick(int position, View imageView) {
		if (position >= 0 && position < layout.banners.size()) {
			Banner banner = layout.banners.get(position);
			if (banner != null) {
				layout.onBannerClicked(banner);
			}
		}
	}
}
