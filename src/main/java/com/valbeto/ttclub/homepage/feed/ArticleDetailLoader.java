/*
 * Sends article requests as POSTs to one endpoint. Each request names its action in an "a" header
 * and the article id in an "id" header. Replies go to small handler objects built with this loader
 * and the caller's callback. Detail replies are parsed from JSON into an ArticleDetail. The type
 * and source given to the constructor go out only with the detail request.
 */
package com.valbeto.ttclub.homepage.feed;

import android.content.Context;

import com.google.gson.Gson;
import com.valbeto.ttclub.bean.homepage.ArticleComments;
import com.valbeto.ttclub.bean.homepage.ArticleDetail;
import com.valbeto.ttclub.bean.homepage.ArticleRecommends;
import com.valbeto.ttclub.bean.homepage.JTBArticleDetail;
import com.valbeto.ttclub.network.HttpClient;
import com.valbeto.ttclub.network.HttpMethod;
import com.valbeto.ttclub.network.NetworkManager;

/**
 * Loads what an article page shows natively: the detail, its newest comments and recommends, and
 * sends a test result. Errors: 1 data, 2 network.
 */
public class ArticleDetailLoader {

	private static final String URL = "http://api.host.example/home.php";

	private final int type;
	private final String from;

	public ArticleDetailLoader(Context context, int type, String from) {
		this.type = type;
		this.from = from;
	}

	/**
	 * Builds a new client for every request, so headers never carry over between calls.
	 */
	private HttpClient client(String action, String id) {
		HttpClient client = NetworkManager.createDefaultClient();
		client.setHeader("a", action);
		client.setHeader("id", id);
		return client;
	}

	public void loadDetail(String id, ArticleDetailListener listener) {
		HttpClient client = client("articleInfo", id);
		client.setHeader("type", String.valueOf(type));
		// A null source is sent as an empty header, so the header is always present.
		client.setHeader("from", from == null ? "" : from);
		client.request(URL, HttpMethod.POST, new ArticleLinkHandler(this, listener));
	}

	public void loadComments(String id, ArticleCommentsCallback callback) {
		client("articleCommentList", id).request(URL, HttpMethod.POST, new ArticleCommentsHandler(this, callback));
	}

	public void loadRecommends(String id, ArticleRecommendsCallback callback) {
		client("articleRecommend", id).request(URL, HttpMethod.POST, new ArticleRecommendsHandler(this, callback));
	}

	/**
	 * A test's result: id is the article, score the result it showed.
	 */
	public void sendComment(String id, String score, ArticleActionCallback callback) {
		HttpClient client = client("articleComment", id);
		// A null score is sent as an empty string, as with the source.
		client.setHeader("score", score == null ? "" : score);
		client.request(URL, HttpMethod.POST, new CommonResultHandler(this, callback));
	}

	void handleResponse(String json, ArticleDetailListener listener) {
		try {
			JTBArticleDetail result = new Gson().fromJson(json, JTBArticleDetail.class);
			// A reply that parses to nothing or has no data section counts as a data error, code
			// 1, the same as malformed JSON.
			if (result == null || result.getData() == null) {
				listener.onError(1);
			} else {
				listener.onLoaded(result.getData());
			}
		} catch (Exception e) {
			// Any parse exception is turned into a call to onError, so the listener is always
			// called exactly once.
			listener.onError(1);
		}
	}

	public interface ArticleDetailListener {
		void onLoaded(ArticleDetail detail);

		void onError(int code);
	}

	public interface ArticleCommentsCallback {
		void onSuccess(ArticleComments comments);

		void onError(int code);
	}

	public interface ArticleRecommendsCallback {
		void onSuccess(ArticleRecommends recommends);

		void onError(int code);
	}

	public interface ArticleActionCallback {
		void onSuccess();

		void onError(int code);
	}
}
