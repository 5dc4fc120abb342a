/*
 * Sends taps on the floating post button to writePost, which checks login, level and sex limits.
 */
package com.valbeto.ttclub.community.circledetailpage;

import android.view.View;

class PostButtonClickListener implements View.OnClickListener {

	final CircleDetailPage page;
	
	PostButtonClickListener(CircleDetailPage page) {
		this.page = page;
	}
	
	@Override
	public void onClick(View view) {
		page.writePost();
	}

}
