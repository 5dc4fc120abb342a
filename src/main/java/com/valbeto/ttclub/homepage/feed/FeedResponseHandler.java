/*
 * Passes a feed request's reply to FeedLoader. Empty text fails with 1 and other text goes to
 * parseFeed. A failed request runs the base ErrorCodeHandler and then fails with 2, so the loading
 * flag is cleared in every case.
 */
package com.valbeto.ttclub.homepage.feed;

import com.valbeto.ttclub.network.ErrorCodeHandler;
import com.valbeto.ttclub.util.StringUtils;

class FeedResponseHandler extends ErrorCodeHandler {

	final FeedLoader loader;
	final FeedLoader.FeedLoaderCallback callback;

	FeedResponseHandler(FeedLoader loader, FeedLoader.FeedLoaderCallback callback) {
		this.loader = loader;
		this.callback = callback;
	}

	@Override
	public <T> void onSuccess(T data, String jsonText) {
		if (StringUtils.isEmpty(jsonText)) {
			loader.notifyFailure(1, callback);
		} else {
			loader.parseFeed(jsonText, callback);
		}
	}

	@Override
	public void onError(String message, int code) {
		super.onError(message, code);
		loader.notifyFailure(2, callback);
		
	}

}
