package com.valbeto.ttclub.shopping;

import android.app.Activity;

/**
 * Hears of each shopping-tab reply (its raw body). Nothing in the app reads these reports, so
 * nothing is kept.
 */
class ShoppingReporter {

	static void reportCategory(Activity activity, String rawBody) {
	}

	static void reportMain(Activity activity, String rawBody) {
	}
}
