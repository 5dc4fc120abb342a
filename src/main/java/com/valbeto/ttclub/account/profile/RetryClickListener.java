/*
 * Retry button of BlacklistPage's loading layout. It switches the layout to the loading animation
 * and text, then calls refresh, which hides the layout again when the network is up or restores
 * the no-network content when it is not.
 */
package com.valbeto.ttclub.account.profile;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.widget.LoadingLayout;

class RetryClickListener implements LoadingLayout.OnBtnClickListener {

	final BlacklistPage page;

	RetryClickListener(BlacklistPage page) {
		this.page = page;
	}

	@Override
	public void OnClick() {
		page.loadingLayout.setBgContent(R.anim.loading, ResourceUtils.getString2(R.string.homepage_loading), false);
		page.refresh();
	}
}
