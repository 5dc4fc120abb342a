package com.valbeto.ttclub.framework;

import android.content.Intent;

/**
 * Payload of the ACTIVITY_RESULT event posted by ActivityEx.onActivityResult.
 */
public class ActivityResult {
	public int requestCode;
	public int resultCode;
	public Intent data;

	public ActivityResult(int requestCode, int resultCode, Intent data) {
		this.requestCode = requestCode;
		this.resultCode = resultCode;
		this.data = data;
	}
}
