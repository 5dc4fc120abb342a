/*
 * Sends a fire-and-forget hit for a circle, with both ids as request headers on a GET. One request
 * at most is in flight per reporter.
 */
package com.valbeto.ttclub.community.allcircle;

import com.valbeto.ttclub.network.HttpClient;
import com.valbeto.ttclub.network.HttpMethod;
import com.valbeto.ttclub.network.NetworkManager;

/**
 * 圈子热度上报
 */
public class CircleHitReporter {

	boolean reporting = false;

	public void reportHit(int userId, int circleId) {
		// Calls made while a report is in flight are dropped, not queued. CircleHitCallback clears
		// the flag when the request ends.
		if (!reporting) {
			reporting = true;
			HttpClient client = NetworkManager.createDefaultClient();
			client.setHeader("c", "bbs");
			client.setHeader("a", "circleHit");
			client.setHeader("userId", String.valueOf(userId));
			client.setHeader("circleId", String.valueOf(circleId));
			client.request("http://s.api.forum.example/t.html", HttpMethod.GET, new CircleHitCallback(this));
		}
	}
}
