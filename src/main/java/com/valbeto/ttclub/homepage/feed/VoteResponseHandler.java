/*
 * Unwraps a JTBVoteResult reply for VoteRequest's callback, while any other data type or a failed
 * request gives a null result.
 */
package com.valbeto.ttclub.homepage.feed;

import com.valbeto.ttclub.bean.homepage.JTBVoteResult;
import com.valbeto.ttclub.network.ErrorCodeHandler;

final class VoteResponseHandler extends ErrorCodeHandler {

	final VoteRequest.VoteCallback callback;

	VoteResponseHandler(VoteRequest.VoteCallback callback) {
		this.callback = callback;
	}

	@Override
	public <T> void onSuccess(T data, String jsonText) {
		if (data instanceof JTBVoteResult) {
			JTBVoteResult result = (JTBVoteResult) data;
			// A null callback is skipped on every path.
			if (callback != null) {
				callback.onResult(result.getData());
			}
		} else if (callback != null) {
			callback.onResult(null);
		}
	}

	@Override
	public void onError(String message, int code) {
		super.onError(message, code);
		if (callback != null) {
			callback.onResult(null);
		}
	}

}
