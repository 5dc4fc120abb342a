/*
 * Sends a vote for one option as a POST request and reports the parsed VoteResultBean through
 * VoteCallback, or null on failure.
 */
package com.valbeto.ttclub.homepage.feed;

import com.valbeto.ttclub.bean.homepage.JTBVoteResult;
import com.valbeto.ttclub.bean.homepage.VoteResultBean;
import com.valbeto.ttclub.network.HttpClient;
import com.valbeto.ttclub.network.HttpMethod;
import com.valbeto.ttclub.network.NetworkManager;
import com.valbeto.ttclub.util.NetworkUtils;

public class VoteRequest {

	public static void vote(String voteId, String optionId, VoteCallback callback) {
		// Being offline gives a null result at once, the same as a failed request, so callers
		// cannot tell the two apart; a null callback is allowed.
		if (!NetworkUtils.isConnected2()) {
			if (callback != null) {
				callback.onResult(null);
			}
		} else {
			HttpClient client = NetworkManager.createDefaultClient();
			client.setHeader("a", "vote");
			client.setHeader("voteId", voteId);
			client.setHeader("optionId", optionId);
			client.requestAs("http://api.host.example/home.php", HttpMethod.POST, JTBVoteResult.class, new VoteResponseHandler(callback));
		}
	}

	public interface VoteCallback {
		void onResult(VoteResultBean result);
	}

}
