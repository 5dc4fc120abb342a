/*
 * Swaps the page's loading view for the list with a fade. onPostsLoaded schedules it 500 ms after
 * a first-page or retry load returns rows.
 */
package com.valbeto.ttclub.community.circledetailpage;

import android.view.View;

import com.valbeto.ttclub.community.CommunityAnimations;

class EmptyViewAnimTask implements Runnable{

	final CircleDetailPage page;
	
	EmptyViewAnimTask(CircleDetailPage page) {
		this.page = page;
	}
	
	@Override
	public void run() {
		page.loadingLayout.setVisibility(View.GONE);
		page.loadingLayout.startAnimation(CommunityAnimations.fadeOut());
		
		page.refreshLayout.setVisibility(View.VISIBLE);
		page.refreshLayout.startAnimation(CommunityAnimations.fadeIn());
	}
}
