/*
 * Works like the bean callback, except that success also hands handleRawSuccess the raw response
 * text. The loader then has the unparsed body as well as the parsed CommunityPostJsonBean.
 */
package com.valbeto.ttclub.community.post;

import com.valbeto.ttclub.bean.community.CommunityPostJsonBean;
import com.valbeto.ttclub.network.ErrorCodeHandler;

class PostRawCallback extends ErrorCodeHandler {
	
	final PostListLoader manager;
	final PostListLoader.CommunityListListener callback;
	
	PostRawCallback(PostListLoader manager, PostListLoader.CommunityListListener callback) {
		super();
		this.manager = manager;
		this.callback = callback;
	}
	
	@Override
	public <T> void onSuccess(T data, String originData) {
		CommunityPostJsonBean bean = (CommunityPostJsonBean) data;
		PostListLoader.handleRawSuccess(manager, bean, originData, callback);
	}
	
	@Override
	public void onError(String errorMsg, int code) {
		// The base ErrorCodeHandler handling runs before the loader sees the failure code.
		super.onError(errorMsg, code);
		PostListLoader.handleRawError(manager, code, callback);
	}
}
