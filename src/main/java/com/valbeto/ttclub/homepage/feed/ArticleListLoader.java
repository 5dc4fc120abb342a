/*
 * Loads article lists page by page, either by type and child type or by tag, into one accumulated
 * list. A request sets the loading flag, sends its parameters as headers of a POST, and hands the
 * reply to ArticleListResponseHandler or ArticleTagListResponseHandler. Those handlers call back
 * into parseArticles or notifyFailure, and both of these clear the flag, so one request runs at a
 * time. Both request kinds share the page, lastPage and endId fields.
 */
package com.valbeto.ttclub.homepage.feed;

import android.content.Context;

import com.google.gson.Gson;
import com.valbeto.ttclub.bean.homepage.ArticleFeed;
import com.valbeto.ttclub.bean.homepage.ArticleInfo;
import com.valbeto.ttclub.homepage.HomepageCache;
import com.valbeto.ttclub.network.HttpClient;
import com.valbeto.ttclub.network.HttpMethod;
import com.valbeto.ttclub.network.NetworkManager;
import com.valbeto.ttclub.util.NetworkUtils;
import com.valbeto.ttclub.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ArticleListLoader {

	/**
	 * Advances only after a non-empty page arrives, so a failed or empty load-more asks for the
	 * same page again: after pages 1 and 2, lastPage is 2 and the next load-more asks for page 3.
	 */
	private int lastPage = 1;
	private int page = 1;
	/**
	 * Cursor the server returns with each non-empty page, sent back with the next request and
	 * reset to "0" for a fresh first page.
	 */
	private String endId = "0";
	private int type = -1000;
	private int childType = 0;
	private String tagId = "";
	private int pageSize = 10;
	private int defaultPageSize = 10;
	private boolean hasMore = false;
	private boolean loading = false;
	private ArrayList<ArticleInfo> articleList = new ArrayList<ArticleInfo>();

	private Context context;

	public ArticleListLoader(Context context, int type, int childType) {
		this.context = context;
		this.type = type;
		this.childType = childType;
	}

	public void setTagId(String id) {
		tagId = id;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void loadArticles(boolean loadMore, ArticleListCallback callback) {
		requestArticles(loadMore, type, childType, pageSize, callback);
	}

	public void loadTagArticles(boolean loadMore, ArticleListCallback callback) {
		requestTagArticles(tagId, loadMore, defaultPageSize, callback);
	}

	private void requestArticles(boolean loadMore, int type, int childType, int pageSize, ArticleListCallback callback) {
		if (callback == null) {
			return;
		}
		// Error 2 means offline and 3 means a request is already in flight, and in both cases the
		// flag and paging state are left unchanged.
		if (!NetworkUtils.isConnected2()) {
			callback.onError(2);
		} else if (loading) {
			callback.onError(3);
		} else {
			loading = true;
			this.pageSize = pageSize;
			// With nothing loaded yet, a load-more request falls back to a fresh first page.
			if (articleList.isEmpty() || !loadMore) {
				endId = "0";
				page = 1;
			} else {
				page = lastPage + 1;
			}
			HttpClient client = NetworkManager.createDefaultClient();
			client.setHeader("a", "articleList27");
			client.setHeader("type", String.valueOf(type));
			client.setHeader("childType", String.valueOf(childType));
			client.setHeader("pageSize", String.valueOf(pageSize));
			client.setHeader("page", String.valueOf(page));
			client.setHeader("endId", endId);
			client.request("http://api.host.example/home.php", HttpMethod.POST,
					new ArticleListResponseHandler(this, callback));
		}
	}

	public void requestTagArticles(String tagId, boolean loadMore, int pageSize, ArticleListCallback callback) {
		if (callback == null) {
			return;
		}
		if (!NetworkUtils.isConnected2()) {
			callback.onError(2);
		} else if (loading) {
			callback.onError(3);
		} else {
			loading = true;
			this.pageSize = pageSize;
			if (articleList.isEmpty() || !loadMore) {
				endId = "0";
				page = 1;
			} else {
				page = lastPage + 1;
			}
			HttpClient client = NetworkManager.createDefaultClient();
			client.setHeader("a", "tagArticleList");
			client.setHeader("tagId", tagId);
			client.setHeader("pageSize", String.valueOf(pageSize));
			client.setHeader("page", String.valueOf(page));
			client.setHeader("endId", String.valueOf(endId));
			client.request("http://api.host.example/home.php", HttpMethod.POST,
					new ArticleTagListResponseHandler(this, callback));
		}
	}

	/**
	 * Every failure path comes through here so that the loading flag is cleared; otherwise all
	 * later requests would fail with error 3.
	 */
	void notifyFailure(int type, ArticleListCallback callback) {
		loading = false;
		callback.onError(type);
	}
	
	void parseArticles(String jsonText, ArticleListCallback callback) {
		if (StringUtils.isEmpty(jsonText)) {
			notifyFailure(1, callback);
		} else {
			loading = false;
			try {
				Gson gson = new Gson();
				ArticleFeed responseData = gson.fromJson(jsonText, ArticleFeed.class);
				if (responseData == null || responseData.getData() == null) {
					notifyFailure(1, callback);
				} else {
					ArrayList<ArticleInfo> newArticles = new ArrayList<ArticleInfo>();
					List<ArticleInfo> dataList = responseData.getData().getArticles();
					// An empty page leaves the list, cursor and page count as they were but still
					// calls onSuccess with an empty new list, and hasMore turns false.
					if (dataList == null || dataList.isEmpty()) {
						hasMore = false;
					} else {
						hasMore = true;
						endId = responseData.getData().getEndId();
						lastPage = page;
						boolean isFirstPage = (page == 1);
						if (isFirstPage) {
							articleList.clear();
						}
						newArticles.addAll(dataList);
						articleList.addAll(newArticles);
						// only the first page of type 0 is cached
						if (type == 0 && isFirstPage) {
							HomepageCache.save(context, jsonText);
						}
					}
					// allArticleList is the loader's own field, passed as is.
					callback.onSuccess(articleList, newArticles);
				}
			} catch (Exception e) {
				e.printStackTrace();
				notifyFailure(1, callback);
			}
		}
	}

	public boolean hasMore() {
		return hasMore;
	}

	public boolean isLoading() {
		return loading;
	}
	
	public boolean isArticleListEmpty() {
		return articleList.isEmpty();
	}

	public interface ArticleListCallback {
		void onSuccess(ArrayList<ArticleInfo> allArticleList, ArrayList<ArticleInfo> newArticleList);
		void onError(int type);
	}

}
