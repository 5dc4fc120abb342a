/*
 * Turns the post-notice response into one PostNotice call: deliverUrl when a usable URL arrives,
 * otherwise finish with a code.
 */
package com.valbeto.ttclub.community.post;

import com.valbeto.ttclub.network.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

class PostNoticeHandler implements ResultCallback {
	
	final PostNotice notice;
	final PostNotice.Callback callback;
	
	PostNoticeHandler(PostNotice notice, PostNotice.Callback callback) {
		this.notice = notice;
		this.callback = callback;
	}
	
	@Override
	public <T> void onSuccess(T data, String originData) {
		// An empty body gives code 1. Parse errors, network errors and unlisted statuses give the
		// same code.
		if (originData == null || originData.length() <= 0) {
			notice.finish(1, callback);
			return;
		}
		try {
			JSONObject json = new JSONObject(originData);
			int status = json.getInt("status");
			if (status == 0) {
				// A missing "data" object throws JSONException, which is caught below as code 1.
				// For example, {"status":0,"data":{"targetUrl":"u"}} gives onTargetUrl("u"). A
				// missing or empty targetUrl leaves url as "" and gives code 1.
				JSONObject j = json.getJSONObject("data");
				String url = "";
				try {
					url = j.getString("targetUrl");
				} catch (Exception e) {
				}
				if (url.length() > 0) {
					notice.deliverUrl(url, callback);
				} else {
					notice.finish(1, callback);
				}
			} else if (status == 104) {
				notice.finish(104, callback);
			} else if (status == 21) {
				notice.finish(21, callback);
			} else {
				notice.finish(1, callback);
			}
			if (notice.loadingDialog != null)
				notice.loadingDialog.dismiss();
		} catch (JSONException e) {
			e.printStackTrace();
			notice.finish(1, callback);
		}
	}
	
	@Override
	public void onError(String errorMsg, int code) {
		notice.finish(1, callback);
	}
}
