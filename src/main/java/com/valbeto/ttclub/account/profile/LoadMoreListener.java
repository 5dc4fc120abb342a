/*
 * Bridges the load-more widget to the test result page: each load-more request calls fetchResults
 * with true, while refresh and retry pass false.
 */
package com.valbeto.ttclub.account.profile;

import com.valbeto.ttclub.loadmore.LoadMoreContainer;
import com.valbeto.ttclub.loadmore.LoadMoreHandler;

class LoadMoreListener implements LoadMoreHandler {
	final TestResultPage page;

	LoadMoreListener(TestResultPage testResultPage) {
		page = testResultPage;
	}

	@Override
	public void onLoadMore(LoadMoreContainer loadMoreContainer) {
		page.fetchResults(true);
	}
}
