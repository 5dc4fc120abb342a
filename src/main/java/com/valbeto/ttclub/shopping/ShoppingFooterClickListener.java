/*
 * When a(View) is called, loads the topic page's next page unless the page's footer already shows
 * Loading. The footer is switched to Loading before the request, so repeated triggers during that
 * load are ignored.
 */
package com.valbeto.ttclub.shopping;

import android.view.View;

import com.valbeto.ttclub.shopping.helper.FooterUtils;
import com.valbeto.ttclub.shopping.widget.ShoppingLoadingFooter;

class ShoppingFooterClickListener extends com.a.a.a_2 {
	final ShoppingTopicPage topicPage;

	ShoppingFooterClickListener(ShoppingTopicPage host) {
		topicPage = host;
	}

	@Override
	public void a(View view) {
		ShoppingLoadingFooter.State state = FooterUtils.getFooterState(topicPage.recyclerView);
		if (state != ShoppingLoadingFooter.State.Loading) {
			topicPage.updateFooter(ShoppingLoadingFooter.State.Loading);
			topicPage.loadTopics(false);
		}
	}
}
