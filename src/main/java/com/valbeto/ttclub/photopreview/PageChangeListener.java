/*
 * Keeps the panel's page counter in step with swipes; only page selection is handled, the scroll
 * callbacks do nothing.
 */
package com.valbeto.ttclub.photopreview;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	
	final PhotoPreviewPanel panel;
	
	PageChangeListener(PhotoPreviewPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onPageScrollStateChanged(int position) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Positions are zero-based, so selecting position 2 of 5 photos shows 3/5.
		panel.pageIndexText.setText((position+1)+"/"+panel.photoPaths.size());
	}

}
