/*
 * Clears the reporter's reporting flag when the hit request succeeds or fails, so the next
 * reportHit can send. The response body is ignored.
 */
package com.valbeto.ttclub.community.allcircle;

import com.valbeto.ttclub.network.ResultCallback;

class CircleHitCallback implements ResultCallback {

	final CircleHitReporter reporter;

	CircleHitCallback(CircleHitReporter reporter0) {
		reporter = reporter0;
	}

	@Override
	public <T> void onSuccess(T data, String url) {
		reporter.reporting = false;
	}

	@Override
	public void onError(String msg, int eap) {
		reporter.reporting = false;
	}
}
