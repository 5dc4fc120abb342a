/*
 * Caches the report lists returned by the server. On status 0, the "reportUser" and "reportPost"
 * arrays inside "data" are each saved through ReportDialog.saveReportList under the same key.
 * Empty bodies, other statuses and request failures save nothing.
 */
package com.valbeto.ttclub.community.post;

import android.content.Context;

import com.valbeto.ttclub.network.ErrorCodeHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ReportHandler extends ErrorCodeHandler {
	
	final ReportDialog reporter;
	final Context context;
	
	ReportHandler(ReportDialog reporter, Context context) {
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
			if (status == 0) {
				JSONObject j = json.getJSONObject("data");
				// getJSONArray throws if its key is absent. So a missing reportUser saves neither
				// list, and a missing reportPost saves only reportUser.
				JSONArray array = j.getJSONArray("reportUser");
				ReportDialog.saveReportList(context, "reportUser", array);
				array = j.getJSONArray("reportPost");
				ReportDialog.saveReportList(context, "reportPost", array);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
	}
	
	@Override
	public void onError(String errorMsg, int code) {
		
		super.onError(errorMsg, code);
	}
}
