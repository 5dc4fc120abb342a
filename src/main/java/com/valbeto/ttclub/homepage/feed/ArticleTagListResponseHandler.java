/*
 * Routes a tag article list reply to the same loader methods as the type-based handler. Every
 * outcome reaches parseArticles or notifyFailure, so the loader's loading flag is cleared in each
 * case. Errors are 1 for an empty body and 2 for a failed request.
 */
package com.valbeto.ttclub.homepage.feed;

import com.valbeto.ttclub.network.ErrorCodeHandler;
import com.valbeto.ttclub.util.StringUtils;

class ArticleTagListResponseHandler extends ErrorCodeHandler {

	final ArticleListLoader loader;
	final ArticleListLoader.ArticleListCallback callback;

	ArticleTagListResponseHandler(ArticleListLoader loader, ArticleListLoader.ArticleListCallback callback) {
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
