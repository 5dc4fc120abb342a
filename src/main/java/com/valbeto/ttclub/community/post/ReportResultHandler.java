/*
 * Shows the result of a report submission as a toast. A success message appears on status 0. An
 * error message appears when the body is not JSON with an int status, or when the request fails.
 */
package com.valbeto.ttclub.community.post;

import android.content.Context;
import android.widget.Toast;

import com.valbeto.ttclub.network.ErrorCodeHandler;
import com.valbeto.ttclub.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ReportResultHandler extends ErrorCodeHandler {
	
	final ReportDialog reporter;
	final Context context;
	
	ReportResultHandler(ReportDialog reporter, Context context) {
		super();
		this.reporter = reporter;
		this.context = context;
	}
	
	@Override
	public <T> void onSuccess(T data, String originData) {
		if (originData == null || originData.length() <= 0) {
			return;
		}
		try {
			JSONObject json = new JSONObject(originData);
			int status = json.getInt("status");
			// Any non-zero status, like an empty body above, ends without a toast.
			if (status == 0) {
				ToastUtils.showToast(context, "举报成功", Toast.LENGTH_SHORT);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtils.showToast(context, "数据异常，请稍后再试", Toast.LENGTH_SHORT);
		}
	}
	
	@Override
	public void onError(String errorMsg, int code) {
		
		super.onError(errorMsg, code);
		
		// Shown only after the base ErrorCodeHandler handling has run.
		ToastUtils.showToast(context, "数据异常，请稍后再试", Toast.LENGTH_SHORT);
	}
}
