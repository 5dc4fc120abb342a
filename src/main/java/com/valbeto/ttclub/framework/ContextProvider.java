/*
 * Keeps two static Context slots that package code sets and any code can read; system service
 * lookups go through the primary one.
 */
package com.valbeto.ttclub.framework;

import android.content.Context;

public class ContextProvider {
	private static Context primaryContext;
	private static Context fallbackContext;


	static void setPrimaryContext(Context context) {
		primaryContext = context;
	}

	static void setFallbackContext(Context context) {
		fallbackContext = context;
	}

	public static Context getPrimaryContext() {
		return primaryContext;
	}

	public static Context getFallbackContext() {
		return fallbackContext;
	}

	/**
	 * Returns null for a null name; any other name needs setPrimaryContext to have run first.
	 */
	public static Object getSystemService(String name) {
		if (name == null)
			return null;
		return primaryContext.getSystemService(name);
	}
}
