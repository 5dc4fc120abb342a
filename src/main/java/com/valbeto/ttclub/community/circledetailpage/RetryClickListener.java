/*
 * Retry action of the error view: reloads the first page as a refresh, so another failure shows
 * the error view again, and posts RELOAD_CIRCLE_INFO to request the circle info again.
 */
package com.valbeto.ttclub.community.circledetailpage;

import com.valbeto.ttclub.framework.Constants;
import com.valbeto.ttclub.framework.Event;
import com.valbeto.ttclub.framework.EventBus;
import com.valbeto.ttclub.widget.LoadingLayout;

class RetryClickListener implements LoadingLayout.OnBtnClickListener {

	final CircleDetailPage page;
	
	RetryClickListener(CircleDetailPage page) {
		this.page = page;
	}
	
	@Override
	public void OnClick() {
		page.loadPosts(true, false);

		EventBus.getInstance().post(Event.create(Constants.EventType.RELOAD_CIRCLE_INFO));
	}
}
