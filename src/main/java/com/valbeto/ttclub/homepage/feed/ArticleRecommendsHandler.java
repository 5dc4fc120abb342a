/*
 * Parses the reply of an article recommendations request into ArticleRecommends and hands the
 * result to the caller's callback.
 */
package com.valbeto.ttclub.homepage.feed;

import com.google.gson.Gson;
import com.valbeto.ttclub.bean.homepage.ArticleRecommends;
import com.valbeto.ttclub.network.ResultCallback;
import com.valbeto.ttclub.util.StringUtils;

class ArticleRecommendsHandler implements ResultCallback {

	final ArticleDetailLoader service;
	final ArticleDetailLoader.ArticleRecommendsCallback callback;

	ArticleRecommendsHandler(ArticleDetailLoader service, ArticleDetailLoader.ArticleRecommendsCallback callback) {
		this.service = service;
		this.callback = callback;
	}

	@Override
	public <T> void onSuccess(T data, String jsonText) {
		// Error 1 covers an empty body or text Gson cannot parse, and error 2 covers a failed
		// request; no loader state is touched.
		if (StringUtils.isEmpty(jsonText)) {
			callback.onError(1);
		} else {
			try {
				Gson gson = new Gson();
				ArticleRecommends recommends = gson.fromJson(jsonText, ArticleRecommends.class);
				callback.onSuccess(recommends);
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
