/*
 * Routes a type-based article list reply back to its ArticleListLoader. An empty body fails with 1
 * and other text goes to parseArticles. A failed request first runs the base ErrorCodeHandler and
 * then fails with 2.
 */
package com.valbeto.ttclub.homepage.feed;

import com.valbeto.ttclub.network.ErrorCodeHandler;
import com.valbeto.ttclub.util.StringUtils;

class ArticleListResponseHandler extends ErrorCodeHandler {

	final ArticleListLoader loader;
	final ArticleListLoader.ArticleListCallback callback;

	ArticleListResponseHandler(ArticleListLoader loader, ArticleListLoader.ArticleListCallback callback) {
		this.loader = loader;
		this.callback = callback;
	}

	@Override
	public <T> void onSuccess(T data, String jsonText) {
		if (StringUtils.isEmpty(jsonText)) {
			loader.notifyFailure(1, callback);
		} else {
			loader.parseArticles(jsonText, callback);
		}
	}

	@Override
	public void onError(String message, int code) {
		super.onError(message, code);
		loader.notifyFailure(2, callback);
		
	}

}
