/*
 * Turns the raw reply of an article comments request into an ArticleComments object and passes it
 * to the caller's callback.
 */
package com.valbeto.ttclub.homepage.feed;

import com.google.gson.Gson;
import com.valbeto.ttclub.bean.homepage.ArticleComments;
import com.valbeto.ttclub.network.ResultCallback;
import com.valbeto.ttclub.util.StringUtils;

class ArticleCommentsHandler implements ResultCallback {

	final ArticleDetailLoader service;
	final ArticleDetailLoader.ArticleCommentsCallback callback;

	ArticleCommentsHandler(ArticleDetailLoader service, ArticleDetailLoader.ArticleCommentsCallback callback) {
		this.service = service;
		this.callback = callback;
	}

	@Override
	public <T> void onSuccess(T data, String jsonText) {
		// An empty body and a Gson failure both report error 1, while a failed request reports 2,
		// so callers can tell a bad reply from a failed transfer.
		if (StringUtils.isEmpty(jsonText)) {
			callback.onError(1);
		} else {
			try {
				Gson gson = new Gson();
				ArticleComments result = gson.fromJson(jsonText, ArticleComments.class);
				callback.onSuccess(result);
			} catch (Exception e) {
				e.printStackTrace();
				callback.onError(1);
			}
		}
	}

	@Override
	public void onError(String message, int code) {
		callback.onError(2);
	}
	
}
