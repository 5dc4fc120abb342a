/*
 * Passes TestListLoader's results to TestResultPage. Errors go to onFetchFailed with the loader's
 * error code, and successes go to onResultsLoaded with the loader's accumulated list.
 */
package com.valbeto.ttclub.account.profile;

import com.valbeto.ttclub.bean.account.TestResultInfo;

import java.util.ArrayList;

class TestListCallbackForwarder implements TestListLoader.TestListCallback {

	final TestResultPage page;

	TestListCallbackForwarder(TestResultPage page) {
		this.page = page;
	}

	@Override
	public void onError(int errorCode) {
		page.onFetchFailed(errorCode);
	}

	@Override
	public void onSuccess(ArrayList<TestResultInfo> testInfoList) {
		page.onResultsLoaded(testInfoList);
	}
}
