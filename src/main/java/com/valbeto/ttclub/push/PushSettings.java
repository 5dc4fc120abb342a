package com.valbeto.ttclub.push;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.valbeto.ttclub.PendingPayload;
import com.valbeto.ttclub.bean.Banner;
import com.valbeto.ttclub.common.BannerNavigator;
import com.valbeto.ttclub.framework.Constants;
import com.valbeto.ttclub.framework.FrameworkHost;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.umeng.PushService;
import com.valbeto.ttclub.util.PrefsUtils;
import com.valbeto.ttclub.util.StringUtils;

import java.util.Map;

/**
 * The push switch (pref "push_enabled", on by default) and the one push service. Messages and
 * tapped notifications become push payloads, which MainController holds until login is ready and
 * then hands to handlePush.
 */
public class PushSettings implements PushListener {

	private static PushSettings instance;
	private PushCallback pushService;

	public static PushSettings getInstance() {
		if (instance == null) {
			instance = new PushSettings(FrameworkHost.getAppContext());
		}
		return instance;
	}

	private PushSettings(Context context) {
		pushService = new PushService(context);
	}

	public void startPush() {
		pushService.setListener(this);
		pushService.register();
	}

	/**
	 * The service stays registered; its messages are no longer passed on.
	 */
	public void stopPush() {
		pushService.setListener(null);
	}

	public boolean isPushEnabled() {
		return PrefsUtils.getBoolean("push_enabled", true);
	}

	public void setPushEnabled(boolean enabled) {
		PrefsUtils.putBoolean2("push_enabled", enabled);
	}

	/**
	 * Opens what a push points at. Its extras name the target as a banner does: adAttr, adAttrValue
	 * and title.
	 */
	public static void handlePush(Bundle extras) {
		Banner banner = new Banner();
		banner.setAdAttr(StringUtils.toInt(extras.getString("adAttr")));
		banner.setAdAttrValue(extras.getString("adAttrValue"));
		banner.setTitle(extras.getString("title"));
		BannerNavigator.navigate(FrameworkHost.getAppContext(), banner);
	}

	@Override
	public void onRegistered(String registrationId) {
	}

	@Override
	public void onMessage(Map<String, String> extras) {
		deliver(extras);
	}

	@Override
	public void onNotification(Map<String, String> extras) {
		deliver(extras);
	}

	private void deliver(Map<String, String> extras) {
		Bundle bundle = new Bundle();
		for (Map.Entry<String, String> entry : extras.entrySet()) {
			bundle.putString(entry.getKey(), entry.getValue());
		}
		PendingPayload payload = new PendingPayload();
		payload.type = 2;
		payload.extras = bundle;
		Message msg = Message.obtain();
		msg.what = Constants.MessageCodes.HANDLE_PENDING_PAYLOAD;
		msg.obj = payload;
		MessageDispatcher.getInstance().dispatchMessage(msg);
	}
}
