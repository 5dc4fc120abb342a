package com.valbeto.ttclub;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.valbeto.ttclub.appinfo.ChannelManager;
import com.valbeto.ttclub.appinfo.DeviceInfoCollector;
import com.valbeto.ttclub.community.CommunityManager;
import com.valbeto.ttclub.fileio.StoragePaths;
import com.valbeto.ttclub.framework.FrameworkHost;
import com.valbeto.ttclub.network.NetworkManager;
import com.valbeto.ttclub.sdk.ShareManager;
import com.valbeto.ttclub.stat.Analytics;
import com.valbeto.ttclub.umeng.UmengManager;
import com.valbeto.ttclub.util.PrefsUtils;
import com.valbeto.ttclub.util.ResourceUtils;

/**
 * Runs once per process, before the activity: the context holders and every service that the
 * pages expect to be initialised.
 */
public class TTClubApplication extends Application
{
	@Override
	public void onCreate()
	{
		super.onCreate();
		FrameworkHost.setAppContext(this);
		ResourceUtils.init(this);
		PrefsUtils.init(this);
		StoragePaths.init(this);
		// DeviceInfoCollector reads the channel, so ChannelManager goes first.
		ChannelManager.init(this);
		DeviceInfoCollector.init(this);
		NetworkManager.init(this);
		Fresco.initialize(this);
		Analytics.init(this);
		UmengManager.init(this);
		ShareManager.init(this);
		CommunityManager.init(this);
	}
}
