/*
 * Keeps a process-wide list of share platforms, built once from string and drawable resources on
 * the first getPlatforms call and handed out as a shallow copy on each call. It holds five
 * direct-share platforms followed by a final "more" entry of type 2, and that order is the order
 * of the panel's tiles.
 */
package com.valbeto.ttclub.share;

import android.content.Context;
import android.content.res.Resources;

import com.milemex.ttclub.R;

import java.util.ArrayList;

class SharePlatformRegistry {
	
	private static final ArrayList<SharePlatform> platforms;
	
	static {
		platforms = new ArrayList<SharePlatform>();
	}
	
	/**
	 * Set only after loading, so resources are read from the context of the first call. Later
	 * contexts are ignored and the labels are not reloaded for them.
	 */
	private static boolean loaded = false;
	
	private static void loadPlatforms(Context context) {
		platforms.clear();
		
		Resources res = context.getResources();
		SharePlatform platform = new SharePlatform();
		platform.key = "qzone";
		platform.label = res.getString(R.string.share_platform_qzone);
		platform.icon = res.getDrawable(R.drawable.share_qzone);
		platform.type = 1;
		platforms.add(platform);
		
		platform = new SharePlatform();
		platform.key = "wechat_friends";
		platform.label = res.getString(R.string.share_platform_wechat_friends);
		platform.icon = res.getDrawable(R.drawable.share_wechat_friends);
		platform.type = 1;
		platforms.add(platform);
		
		platform = new SharePlatform();
		platform.key = "wechat_timeline";
		platform.label = res.getString(R.string.share_platform_wechat_timeline);
		platform.icon = res.getDrawable(R.drawable.share_wechat_timeline);
		platform.type = 1;
		platforms.add(platform);
		
		
		platform = new SharePlatform();
		platform.key = "qq";
		platform.label = res.getString(R.string.share_platform_qq);
		platform.icon = res.getDrawable(R.drawable.share_qq);
		platform.type = 1;
		platforms.add(platform);
		
		
		platform = new SharePlatform();
		platform.key = "weibo";
		platform.label = res.getString(R.string.share_platform_weibo);
		platform.icon = res.getDrawable(R.drawable.share_weibo);
		platform.type = 1;
		platforms.add(platform);

		platform = new SharePlatform();
		platform.key = "more";
		platform.label = res.getString(R.string.share_platform_more);
		platform.icon = res.getDrawable(R.drawable.share_more);
		platform.type = 2;
		platforms.add(platform);
	}
	
	@SuppressWarnings("unchecked")
	public static ArrayList<SharePlatform> getPlatforms(Context context){
		if (!loaded){
			loadPlatforms(context);
			loaded = true;
		}
		
		// The clone copies only the list, so callers may add or remove entries freely while still
		// sharing the same SharePlatform objects.
		return (ArrayList<SharePlatform>) platforms.clone();
	}

}
