/*
 * Asks BlacklistPage's current loader for the next rows whenever the list container requests more.
 * It reads the field on each call, so it follows loaders replaced by refresh.
 */
package com.valbeto.ttclub.account.profile;

import com.valbeto.ttclub.loadmore.LoadMoreContainer;
import com.valbeto.ttclub.loadmore.LoadMoreHandler;

class BlacklistLoadMoreHandler implements LoadMoreHandler {

	final BlacklistPage page;

	BlacklistLoadMoreHandler(BlacklistPage page) {
		this.page = page;
	}

	@Override
	public void onLoadMore(LoadMoreContainer loadMoreContainer) {
		page.blacklistLoader.load();
	}
}
