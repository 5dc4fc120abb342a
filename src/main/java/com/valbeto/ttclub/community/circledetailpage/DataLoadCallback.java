/*
 * Carries a PostListLoader result back to CircleDetailPage with the refresh and load-more flags
 * chosen when the request was made, so the page can tell the three kinds of load apart.
 */
package com.valbeto.ttclub.community.circledetailpage;

import com.valbeto.ttclub.bean.community.CommunityListItemInfo;
import com.valbeto.ttclub.community.post.PostListLoader;

import java.util.ArrayList;

class DataLoadCallback implements PostListLoader.CommunityListListener {

	final CircleDetailPage page;
	final boolean forceRefresh;
	final boolean loadMore;
	
	DataLoadCallback(CircleDetailPage page, boolean forceRefresh, boolean loadMore) {
		this.page = page;
		this.forceRefresh = forceRefresh;
		this.loadMore = loadMore;
	}
	
	@Override
	public void onError(int error) {
		page.onLoadError(error, forceRefresh, loadMore);
	}

	@Override
	public void onDataLoaded(ArrayList<CommunityListItemInfo> param,
			ArrayList<CommunityListItemInfo> ret) {
		// Only the second list is forwarded; the first argument is ignored.
		page.onPostsLoaded(ret, forceRefresh, loadMore);
	}
}
