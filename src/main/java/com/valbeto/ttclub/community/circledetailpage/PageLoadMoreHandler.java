/*
 * Footer load-more callback: logs a post_list_load page start, then asks for the next page with
 * refresh off, so the new rows are appended.
 */
package com.valbeto.ttclub.community.circledetailpage;

import com.valbeto.ttclub.loadmore.LoadMoreContainer;
import com.valbeto.ttclub.loadmore.LoadMoreHandler;
import com.valbeto.ttclub.stat.Analytics;

class PageLoadMoreHandler implements LoadMoreHandler {

	final CircleDetailPage page;
	
	PageLoadMoreHandler(CircleDetailPage page) {
		this.page = page;
	}
	
	@Override
	public void onLoadMore(LoadMoreContainer container) {
		Analytics.onPageStart("post_list_load");

		page.loadPosts(false, true);
	}
}
