/*
 * Completes an article action request by checking that the reply parses as a BaseBean and then
 * calling onSuccess with no data.
 */
package com.valbeto.ttclub.homepage.feed;

import com.google.gson.Gson;
import com.valbeto.ttclub.bean.BaseBean;
import com.valbeto.ttclub.network.ResultCallback;
import com.valbeto.ttclub.util.StringUtils;

class CommonResultHandler implements ResultCallback {

	final ArticleDetailLoader service;
	final ArticleDetailLoader.ArticleActionCallback callback;

	CommonResultHandler(ArticleDetailLoader service, ArticleDetailLoader.ArticleActionCallback callback) {
		this.service = service;
		this.callback = callback;
	}

	@Override
	public <T> void onSuccess(T data, String jsonText) {
		// Only an empty body or a failed parse gives error 1, and a failed request gives 2. Any
		// reply that parses counts as success whatever it contains.
		if (StringUtils.isEmpty(jsonText)) {
			callback.onError(1);
		} else {
			try {
				Gson gson = new Gson();
				BaseBean result = gson.fromJson(jsonText, BaseBean.class);
				callback.onSuccess();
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
