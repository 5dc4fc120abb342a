package com.valbeto.ttclub.push;

import java.util.Map;

/**
 * Results of a push service: the device id once registered, a custom message, and a tapped
 * notification, the last two with the extras sent along.
 */
public interface PushListener {
	void onRegistered(String registrationId);

	void onMessage(Map<String, String> extras);

	void onNotification(Map<String, String> extras);
}
