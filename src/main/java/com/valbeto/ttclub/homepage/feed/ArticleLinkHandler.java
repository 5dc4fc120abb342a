/*
 * Forwards a non-empty article detail reply to ArticleDetailLoader.handleResponse, reporting error
 * 1 for an empty body and 2 for a failed request.
 */
package com.valbeto.ttclub.homepage.feed;

import com.valbeto.ttclub.network.ResultCallback;
import com.valbeto.ttclub.util.StringUtils;

class ArticleLinkHandler implements ResultCallback {

	final ArticleDetailLoader service;
	final ArticleDetailLoader.ArticleDetailListener callback;

	ArticleLinkHandler(ArticleDetailLoader service, ArticleDetailLoader.ArticleDetailListener callback) {
		this.service = service;
		this.callback = callback;
	}

	@Override
	public <T> void onSuccess(T data, String jsonText) {
		if (StringUtils.isNotEmpty(jsonText)) {
			// Parsing and the success callback are left to the loader.
			service.handleResponse(jsonText, callback);
		} else {
			callback.onError(1);
		}
	}

	@Override
	public void onError(String message, int code) {
		callback.onError(2);
	}
	
}
