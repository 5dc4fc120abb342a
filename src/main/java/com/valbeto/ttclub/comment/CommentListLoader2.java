/*
 * Fetches a post's comments page by page with a POST request and keeps every page loaded so far in
 * one list. requestComments refuses to start while a request is in flight, reporting code 3. For a
 * refresh it asks for page 1 with endId "0"; for a next page it asks for currentPage + 1.
 * CommentListCallback then calls onRequestSucceeded or onRequestFailed, and both clear the loading
 * flag before telling the listener.
 */
package com.valbeto.ttclub.comment;

import android.content.Context;

import com.valbeto.ttclub.bean.community.CommentBean;
import com.valbeto.ttclub.bean.community.CommunityCommentDataBean;
import com.valbeto.ttclub.network.HttpClient;
import com.valbeto.ttclub.network.HttpMethod;
import com.valbeto.ttclub.network.NetworkManager;

import java.util.ArrayList;

public class CommentListLoader2 {
	private static final String GET_POST_COMMENT_URL = "http://api.forum.example/bbs.php";
	
	private HttpClient request;
	
	private int currentPage = 1;
	private int nextPage = 1;

	// 服务器返回的结束id
	private String endId = "0";
	// 一页评论数量
	private int pageSize = 20;
	private Context context;
	// 当前贴子id
	private int postId;
	// 是否还有更多评论
	private boolean hasMore = false;
	// 是否正在加载
	private boolean loading = false;
	// 加载过的评论列表
	private ArrayList<CommentBean> comments = new ArrayList<CommentBean>();

	public CommentListLoader2(Context context, int postId) {
		this.context = context;
		this.postId = postId;
	}
	
	public void loadComments(boolean nextPage, CommentListListener listener) {
		requestComments(nextPage, postId, 20, listener);
	}
	
	private void requestComments(
			final boolean nextPage, final int postId,
			final int pageSize, final CommentListListener listener) {
		if (listener == null)
			return;
		if (loading) {
			listener.onFailure(3);
			return;
		}
		loading = true;
		this.pageSize = pageSize;
		
		// A next-page request made while nothing is loaded yet is treated as a refresh.
		if (comments.isEmpty() || nextPage == false) {
			endId = "0";
			this.nextPage = 1;
		} else {
			this.nextPage = currentPage + 1;
		}
		
		request = NetworkManager.createDefaultClient();
		request.setHeader("a", "hotCommentList");
		request.setHeader("postId",String.valueOf(postId));
		request.setHeader("page", String.valueOf(this.nextPage));
		request.setHeader("pageSize", String.valueOf(pageSize));
		request.setHeader("endId", endId);
		request.requestAs(GET_POST_COMMENT_URL, HttpMethod.POST, CommunityCommentDataBean.class, new CommentListCallback(this, listener));
	}
	
	void onRequestFailed(int errCode, CommentListListener listener) {
		loading = false;
		listener.onFailure(errCode);
	}

	void onRequestSucceeded(
			CommunityCommentDataBean response, CommentListListener listener) {
		loading = false;
		// Only status 0 counts as success; any other status is reported as error code 1.
		if (response.getStatus() == 0) {
			ArrayList<CommentBean> comments = new ArrayList<CommentBean>();
			comments.addAll(response.getData().getComments());
			if (comments != null && !comments.isEmpty()) {
				// 下拉刷新时，清理一次之前的评论
				if (nextPage == 1) {
					this.comments.clear();
				}
				endId = response.getData().getEndId();
				// currentPage only advances when a page returned comments, so after an empty page
				// the next request asks for the same page number again.
				this.currentPage = nextPage;
				// 如果抓取到的评论数小于页面大小，说明没有更多评论
				if (comments.size() < pageSize) {
					hasMore = false;
				} else {
					hasMore = true;
				}
				// With pageSize 20, a page of 20 sets hasMore to true and a page of 12 sets it to
				// false.
				this.comments.addAll(comments);
			} else {
				hasMore = false;
			}
			// The first argument is the whole accumulated list and the second is only this page.
			// On an empty page the accumulated list is passed on unchanged.
			listener.onSuccess(this.comments, comments);
		} else {
			onRequestFailed(1, listener);
		}
	}
	
	public interface CommentListListener {
		public void onSuccess(ArrayList<CommentBean> result, ArrayList<CommentBean> currentPage);
		public void onFailure(int errorCode);
	}
}
