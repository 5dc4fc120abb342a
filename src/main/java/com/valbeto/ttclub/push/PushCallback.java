package com.valbeto.ttclub.push;

/**
 * What the app asks of a push service: register the device, hand results to one listener, and
 * add or remove comma-separated tags.
 */
public interface PushCallback {
	void register();

	void setListener(PushListener listener);

	void addTag(String tags);

	void removeTag(String tags);
}
