/*
 * Sends statistics to MobclickAgent: page starts and events go out as named events, a single
 * key/value pair is wrapped in a one-entry map, and activity resume and pause are forwarded
 * directly.
 */
package com.valbeto.ttclub.umeng;

import android.content.Context;

import com.valbeto.ttclub.stat.StatsBackend;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Statistic API
 * 
 *
 */
public class AnalyticsTracker implements StatsBackend {

	private Context context;
	private final String tag = "UMENG";
	
	public AnalyticsTracker(Context context) {
		this.context = context.getApplicationContext();
	}

	@Override
	public void start() {

	}

	private boolean isEnabled() {
		return true;
	}

	@Override
	public void onPageStart(String pageName) {
		// A page start is recorded as a plain event whose name is the page name.
		if (isEnabled()) {
			MobclickAgent.onEvent(context, pageName);
		}
	}
	
	@Override
	public void onEvent(String event, String key, String value) {
		if (isEnabled()) {
			Map<String, String> kvp = new HashMap<String, String>(1);
			kvp.put(key, value);

			MobclickAgent.onEvent(context, event, kvp);
		}
	}

	@Override
	public void onEventMap(String event, HashMap<String, String> kvp) {
		if (isEnabled()) {
			MobclickAgent.onEvent(context, event, kvp);
		}
	}

	/**
	 * Event calls use the stored application context, while onResume and onPause use the context
	 * passed in and skip isEnabled.
	 */
	@Override
	public void onResume(Context context) {
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause(Context context) {
		MobclickAgent.onPause(context);
	}

}
