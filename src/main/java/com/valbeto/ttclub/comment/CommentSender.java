/*
 * Guards each send with a busy flag and posts the comment's fields as headers of a sendComment
 * request. The outcome reaches the caller through its CommentSendCallback. The flag is set just
 * before the request and cleared only in onSendSucceeded or onSendFailed, so a send stays busy
 * until one of them runs. Failures can also show a toast through ErrorHandler when showErrorTip is
 * on.
 */
package com.valbeto.ttclub.comment;

import android.content.Context;

import com.valbeto.ttclub.bean.community.CommunitySendCommentResultBean;
import com.valbeto.ttclub.common.ErrorHandler;
import com.valbeto.ttclub.network.HttpClient;
import com.valbeto.ttclub.network.HttpMethod;
import com.valbeto.ttclub.network.NetworkManager;

/**
 * Sends a comment or a reply (sendComment) on one source. A send while another runs fails with 3;
 * an empty text is refused with 1 before anything is sent.
 */
public class CommentSender {

	private final Context context;
	private final int sourceId;
	/**
	 * True from the request's start until a success or failure handler clears it.
	 */
	private boolean sending;
	private boolean showErrorTip;
	/**
	 * Sent as-is with every request; it stays empty unless setReplyTag is called.
	 */
	private String replyTag = "";

	public CommentSender(Context context, int type, int sourceId) {
		this.context = context;
		this.sourceId = sourceId;
	}

	public void setShowErrorTip(boolean show) {
		showErrorTip = show;
	}

	public void setReplyTag(String tag) {
		replyTag = tag;
	}

	/**
	 * replyType 1 comment, 2 reply to replyToId; sourceType 1 post, 2 article.
	 */
	public void send(int replyType, int sourceType, int replyToId, CharSequence content, CommentSendCallback callback) {
		if (sending) {
			// Reported straight to the callback: no toast is shown, and the running send's flag
			// stays set.
			callback.onError(3);
			return;
		}
		// Whitespace-only text counts as empty. With showErrorTip on, code 1 shows the data-error
		// toast.
		if (content == null || content.toString().trim().length() == 0) {
			onSendFailed(1, callback);
			return;
		}
		sending = true;
		HttpClient client = NetworkManager.createDefaultClient();
		client.setHeader("a", "sendComment");
		client.setHeader("sourceType", String.valueOf(sourceType));
		client.setHeader("sourceId", String.valueOf(sourceId));
		client.setHeader("replyType", String.valueOf(replyType));
		client.setHeader("commentId", String.valueOf(replyToId));
		client.setHeader("content", content.toString());
		client.setHeader("replyTag", replyTag);
		client.requestAs("http://api.forum.example/bbs.php", HttpMethod.POST, CommunitySendCommentResultBean.class, new SendCommentCallback(this, callback));
	}

	void onSendSucceeded(CommunitySendCommentResultBean result, CommentSendCallback callback) {
		sending = false;
		// A null result reaches the callback as null.
		callback.onSendSuccess(result == null ? null : result.getData());
	}

	void onSendFailed(int code, CommentSendCallback callback) {
		sending = false;
		if (showErrorTip) {
			ErrorHandler.handleError(context, code);
		}
		callback.onError(code);
	}

	public interface CommentSendCallback {
		void onSendSuccess(CommunitySendCommentResultBean.ResultBean result);

		void onError(int code);
	}
}
