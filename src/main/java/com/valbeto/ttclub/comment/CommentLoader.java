/*
 * Fetches a single comment and, separately, pages its replies into one held list. loadComment has
 * no busy guard, so it can run alongside a reply request; loadReplies records the requested page
 * in nextPage and sets the busy flag. handleCommentResult, handleReplyResult and their error
 * counterparts are the package-level steps that finish a request and report to the caller.
 */
package com.valbeto.ttclub.comment;

import android.content.Context;

import com.valbeto.ttclub.bean.community.CommentBean;
import com.valbeto.ttclub.bean.community.CommentJsonBean;
import com.valbeto.ttclub.bean.community.CommentReplyBean;
import com.valbeto.ttclub.bean.community.CommentReplyJsonBean;
import com.valbeto.ttclub.network.HttpClient;
import com.valbeto.ttclub.network.HttpMethod;
import com.valbeto.ttclub.network.NetworkManager;

import java.util.ArrayList;

/**
 * One comment (commentDetail) and the pages of its replies (commentReplyList). more true asks for
 * the replies after the last loaded page, false starts again. One reply request at a time: another
 * fails with 3; a reply that is not a bean fails with 1.
 */
public class CommentLoader {

	private static final String URL = "http://api.forum.example/bbs.php";
	private static final int PAGE_SIZE = 20;

	private int page;
	/**
	 * Kept between request and reply because the reply step needs to know whether page 1 was asked
	 * for.
	 */
	private int nextPage;
	private String endId = "0";
	private boolean hasMore;
	private boolean loading;
	private final ArrayList<CommentReplyBean> replies = new ArrayList<CommentReplyBean>();

	public CommentLoader(Context context) {
	}

	public void loadComment(int commentId, CommentLoadCallback callback) {
		HttpClient client = NetworkManager.createDefaultClient();
		client.setHeader("a", "commentDetail");
		client.setHeader("commentId", String.valueOf(commentId));
		client.requestAs(URL, HttpMethod.POST, CommentJsonBean.class, new CommentListResponseHandler(this, callback));
	}

	public void loadReplies(int commentId, boolean more, ReplyLoadCallback callback) {
		if (loading) {
			callback.onError(3);
			return;
		}
		loading = true;
		// more continues only while replies are held: with an empty list, more still asks for page
		// 1.
		nextPage = more && !replies.isEmpty() ? page + 1 : 1;
		HttpClient client = NetworkManager.createDefaultClient();
		client.setHeader("a", "commentReplyList");
		client.setHeader("commentId", String.valueOf(commentId));
		client.setHeader("page", String.valueOf(nextPage));
		client.setHeader("pageSize", String.valueOf(PAGE_SIZE));
		client.setHeader("endId", nextPage == 1 ? "0" : endId);
		client.requestAs(URL, HttpMethod.POST, CommentReplyJsonBean.class, new CommentReplyResponseHandler(this, callback));
	}

	public boolean hasMore() {
		return hasMore;
	}

	/**
	 * A missing bean or missing data is reported as code 1.
	 */
	void handleCommentResult(CommentJsonBean result, CommentLoadCallback callback) {
		if (result == null || result.getData() == null) {
			callback.onError(1);
			return;
		}
		callback.onCommentLoaded(result.getData());
	}

	/**
	 * Comment requests set no busy flag, so nothing is reset here.
	 */
	void handleCommentError(int code, CommentLoadCallback callback) {
		callback.onError(code);
	}

	void handleReplyResult(CommentReplyJsonBean result, ReplyLoadCallback callback) {
		// Cleared before any check, so even a code-1 result frees the loader for the next request.
		loading = false;
		if (result == null || result.getData() == null) {
			callback.onError(1);
			return;
		}
		// The page is copied into a new list before it is merged into the held replies.
		ArrayList<CommentReplyBean> pageReplies = new ArrayList<CommentReplyBean>(result.getData().getReplys());
		if (nextPage == 1) {
			replies.clear();
		}
		// Only a non-empty page moves page and endId forward; an empty one leaves them for a
		// repeat.
		if (!pageReplies.isEmpty()) {
			page = nextPage;
			endId = result.getData().getEndId();
		}
		replies.addAll(pageReplies);
		// Exactly 20 replies keeps hasMore true; fewer ends paging.
		hasMore = pageReplies.size() >= PAGE_SIZE;
		callback.onRepliesLoaded(replies, pageReplies);
	}

	void handleReplyError(int code, ReplyLoadCallback callback) {
		loading = false;
		callback.onError(code);
	}

	public interface CommentLoadCallback {
		void onCommentLoaded(CommentBean comment);

		void onError(int code);
	}

	public interface ReplyLoadCallback {
		void onRepliesLoaded(ArrayList<CommentReplyBean> all, ArrayList<CommentReplyBean> page);

		void onError(int code);
	}
}
