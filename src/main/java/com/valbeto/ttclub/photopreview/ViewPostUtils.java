/*
 * Schedules a runnable for about the next frame, choosing how by platform version.
 */
package com.valbeto.ttclub.photopreview;

import android.os.Build;
import android.view.View;

public class ViewPostUtils {
	
	/**
	 * 在下一帧动画时执行runnable
	 */
	public static void postFrame(View view, Runnable runnable) {
		// JELLY_BEAN is API 16; 16 ms is about one frame at 60 frames per second.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			ViewHelper.postOnAnimation(view, runnable);
		} else {
			view.postDelayed(runnable, 16);//在4.1以下就是歇16毫秒
		}
	}
}
