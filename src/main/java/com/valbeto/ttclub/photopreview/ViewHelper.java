package com.valbeto.ttclub.photopreview;

import android.view.View;

/**
 * View calls of API 16 and later.
 */
class ViewHelper {

	static void postOnAnimation(View view, Runnable runnable) {
		view.postOnAnimation(runnable);
	}
}
