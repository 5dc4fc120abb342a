/*
 * Passes a post-list response to PostListLoader's static bean handlers, along with the loader and
 * listener given at construction, so each request can carry its own listener.
 */
package com.valbeto.ttclub.community.post;

import com.valbeto.ttclub.bean.community.CommunityPostJsonBean;
import com.valbeto.ttclub.network.ErrorCodeHandler;

class PostBeanCallback extends ErrorCodeHandler {
	
	final PostListLoader manager;
	final PostListLoader.CommunityListListener callback;
	
	PostBeanCallback(PostListLoader manager, PostListLoader.CommunityListListener callback) {
		super();
		this.manager = manager;
		this.callback = callback;
	}
	
	@Override
	public <T> void onSuccess(T data, String originData) {
		// The cast assumes the client parsed the body into a CommunityPostJsonBean; any other type
		// throws ClassCastException here.
		CommunityPostJsonBean bean = (CommunityPostJsonBean) data;
		PostListLoader.handleBeanSuccess(manager, bean, callback);
	}
	
	@Override
	public void onError(String errorMsg, int code) {
		super.onError(errorMsg, code);
		PostListLoader.handleBeanError(manager, code, callback);
	}
}
