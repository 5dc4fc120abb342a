/*
 * Fetches report reasons from the server, reads them back from preferences, and sends reports.
 * loadReportReasons and report each create a new default client, put the action name in header
 * "a", and POST to the same endpoint. Their replies go to ReportHandler and ReportResultHandler,
 * which receive this object and the context. saveReportList stores a JSONArray's text under a key,
 * and getReportReasons parses the "reportPost" key back with Gson. hasReportReasons therefore
 * stays false until a non-empty list has been stored there.
 */
package com.valbeto.ttclub.community.post;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valbeto.ttclub.bean.community.ReportBean;
import com.valbeto.ttclub.network.HttpClient;
import com.valbeto.ttclub.network.HttpMethod;
import com.valbeto.ttclub.network.NetworkManager;
import com.valbeto.ttclub.util.PrefsUtils;
import com.valbeto.ttclub.util.StringUtils;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Report reasons and reports. The reasons (reportConfig) are kept in prefs under "reportUser" and
 * "reportPost"; they are loaded again when the app's report checksum changes (CONTENT_UPDATED REPORT).
 */
public class ReportDialog {
	public static final int TYPE_POST = 1;
	public static final int TYPE_COMMENT = 2;

	private static final String URL = "http://api.community.example/bbs.php";

	public ReportDialog(Context context) {
	}

	/**
	 * Stored JSON of "[]" parses to an empty list, so it also gives false.
	 */
	public boolean hasReportReasons(Context context) {
		return !getReportReasons(context).isEmpty();
	}

	public void loadReportReasons(Context context) {
		HttpClient client = NetworkManager.createDefaultClient();
		client.setHeader("a", "reportConfig");
		client.request(URL, HttpMethod.POST, new ReportHandler(this, context));
	}

	/** The reasons for reporting a post, empty until loaded. */
	public List<ReportBean> getReportReasons(Context context) {
		String json = PrefsUtils.getString("reportPost");
		// A missing or empty preference returns a new empty list rather than null, so callers can
		// test isEmpty without a null check.
		if (StringUtils.isEmpty(json)) {
			return new ArrayList<ReportBean>();
		}
		return new Gson().fromJson(json, new TypeToken<List<ReportBean>>() {}.getType());
	}

	/**
	 * Every field goes out as a request header: userId as toUserId, and type as its number, so
	 * TYPE_COMMENT sends "2".
	 */
	public void report(Context context, int userId, int postId, int type, String value) {
		HttpClient client = NetworkManager.createDefaultClient();
		client.setHeader("a", "report");
		client.setHeader("toUserId", String.valueOf(userId));
		client.setHeader("postId", String.valueOf(postId));
		client.setHeader("type", String.valueOf(type));
		client.setHeader("reason", value);
		client.request(URL, HttpMethod.POST, new ReportResultHandler(this, context));
	}

	public static void saveReportList(Context context, String key, JSONArray list) {
		// The value is the array's JSON text. When key is "reportPost", getReportReasons reads it
		// back as ReportBean objects.
		PrefsUtils.putString2(key, list.toString());
	}
}
