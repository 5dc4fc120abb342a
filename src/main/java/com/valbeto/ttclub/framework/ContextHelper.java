/*
 * Holds one process-wide instance wrapping the Context passed to init; each init call replaces it.
 */
package com.valbeto.ttclub.framework;

import android.content.Context;

public class ContextHelper {

	private static ContextHelper instance;
	private Context context;

	ContextHelper(Context context) {
		this.context = context;
	}

	static void init(Context context) {
		instance = new ContextHelper(context);
	}
}
