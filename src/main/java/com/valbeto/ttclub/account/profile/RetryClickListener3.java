/*
 * Handles the retry button on the loading layout: it resets the layout to its default loading
 * state, then refetches results with false, as a refresh does.
 */
package com.valbeto.ttclub.account.profile;

import com.valbeto.ttclub.widget.LoadingLayout;

class RetryClickListener3 implements LoadingLayout.OnBtnClickListener {
	final TestResultPage page;

	RetryClickListener3(TestResultPage testResultPage) {
		page = testResultPage;
	}

	@Override
	public void OnClick() {
		page.loadingLayout.setDefaultLoading();
		page.fetchResults(false);
	}
}
