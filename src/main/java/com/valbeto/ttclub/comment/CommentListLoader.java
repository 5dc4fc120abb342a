/*
 * Holds the merged comment list of one source and the paging state behind it: page, endId, hasMore
 * and a busy flag. requestComments chooses the page, posts the request, and on reply either
 * restarts or extends the list before calling back with both the whole list and the new page. The
 * busy flag is cleared on both reply paths before the callback runs, so a callback can start the
 * next request.
 */
package com.valbeto.ttclub.comment;

import android.content.Context;

import com.valbeto.ttclub.bean.community.CommentBean;
import com.valbeto.ttclub.bean.community.CommunityCommentDataBean;
import com.valbeto.ttclub.network.ErrorCodeHandler;
import com.valbeto.ttclub.network.HttpClient;
import com.valbeto.ttclub.network.HttpMethod;
import com.valbeto.ttclub.network.NetworkManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages the comments of one source (commentList; kind 1 post, 2 article). needAnim true asks for
 * the next page while there is one (load more), else starts again at page 1, as false does (after
 * a send the list is read again from the start). One request at a time: another fails with 3.
 */
public class CommentListLoader {

	private static final int PAGE_SIZE = 20;

	private final int kind;
	private int page;
	private String endId = "0";
	private boolean hasMore;
	private boolean loading;
	private final ArrayList<CommentBean> comments = new ArrayList<CommentBean>();

	public CommentListLoader(Context context, int kind) {
		this.kind = kind;
	}

	public void requestComments(String sourceId, boolean needAnim, final CommentListLoadCallback callback) {
		if (loading) {
			callback.onError(3);
			return;
		}
		loading = true;
		// E.g. after page 2 came back full, needAnim true asks for page 3 with the saved endId;
		// once hasMore is false it falls back to page 1.
		final int nextPage = needAnim && hasMore ? page + 1 : 1;
		HttpClient client = NetworkManager.createDefaultClient();
		client.setHeader("a", "commentList");
		client.setHeader("sourceType", String.valueOf(kind));
		client.setHeader("sourceId", sourceId);
		client.setHeader("type", "1");
		client.setHeader("page", String.valueOf(nextPage));
		client.setHeader("pageSize", String.valueOf(PAGE_SIZE));
		client.setHeader("endId", nextPage == 1 ? "0" : endId);
		client.requestAs("http://api.forum.example/bbs.php", HttpMethod.POST, CommunityCommentDataBean.class, new ErrorCodeHandler() {
			@Override
			public <T> void onSuccess(T results, String json) {
				loading = false;
				CommunityCommentDataBean bean = (CommunityCommentDataBean) results;
				// A reply without a bean or without data is reported as code 1, and the held list
				// is left as it was.
				if (bean == null || bean.getData() == null) {
					callback.onError(1);
					return;
				}
				List<CommentBean> pageComments = bean.getData().getComments();
				if (pageComments == null) {
					pageComments = new ArrayList<CommentBean>();
				}
				if (nextPage == 1) {
					comments.clear();
				}
				// An empty page does not advance page or endId, so the next load more would ask
				// for the same page again.
				if (!pageComments.isEmpty()) {
					page = nextPage;
					endId = bean.getData().getEndId();
				}
				comments.addAll(pageComments);
				// A page of 20 or more keeps paging open; 19 ends it.
				hasMore = pageComments.size() >= PAGE_SIZE;
				// The first argument is this loader's own list, not a copy.
				callback.onCommentsLoaded(comments, pageComments);
			}

			@Override
			public void onError(String msg, int status) {
				super.onError(msg, status);
				loading = false;
				callback.onError(status);
			}
		});
	}

	public boolean isLoading() {
		return loading;
	}

	public boolean hasMore() {
		return hasMore;
	}

	public interface CommentListLoadCallback {
		void onCommentsLoaded(List<CommentBean> comments, List<CommentBean> pageComments);

		void onError(int code);
	}
}
