/*
 * Loads the home feed page by page into an accumulated list, plus a separate list of newcomer
 * items that a first page supplies. loadFeed sends one POST at a time, guarded by the loading
 * flag. FeedResponseHandler passes the reply to parseFeed or notifyFailure, and either one clears
 * the flag. Each non-empty page advances the endId cursor and lastPage and is saved as raw text to
 * HomepageCache.
 */
package com.valbeto.ttclub.homepage.feed;

import android.content.Context;

import com.google.gson.Gson;
import com.valbeto.ttclub.bean.homepage.FeedDataInfo;
import com.valbeto.ttclub.bean.homepage.FeedInfo;
import com.valbeto.ttclub.bean.homepage.JTBFeedDataInfo;
import com.valbeto.ttclub.homepage.HomepageCache;
import com.valbeto.ttclub.homepage.NewUserHelper;
import com.valbeto.ttclub.network.HttpClient;
import com.valbeto.ttclub.network.HttpMethod;
import com.valbeto.ttclub.network.NetworkManager;
import com.valbeto.ttclub.util.NetworkUtils;
import com.valbeto.ttclub.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FeedLoader {

	/**
	 * Advances only when a non-empty page arrives, so a failed load-more retries the same page
	 * number.
	 */
	private int lastPage = 1;
	private int page = 1;
	private String endId = "0";
	private int pageSize = 10;
	private boolean hasMore = false;
	private boolean loading = false;
	private ArrayList<FeedInfo> feedList = new ArrayList<FeedInfo>();
	private ArrayList<FeedInfo> newerList = new ArrayList<FeedInfo>();

	private Context context;

	public FeedLoader(Context context) {
		this.context = context;
	}

	public void loadFeed(boolean loadMore, FeedLoaderCallback callback) {
		loadFeedPage(loadMore, pageSize, callback);
	}

	private void loadFeedPage(boolean loadMore, int pageSize, FeedLoaderCallback callback) {
		if (callback == null) {
			return;
		}
		// Error 2 means offline and 3 means a request is already running, and neither changes any
		// state.
		if (!NetworkUtils.isConnected2()) {
			callback.onError(2);
		} else if (loading) {
			callback.onError(3);
		} else {
			loading = true;
			this.pageSize = pageSize;
			String newer = "0";
			if (feedList.isEmpty() || !loadMore) {
				endId = "0";
				page = 1;
				// only a fresh first page asks for the newcomer feed
				if (NewUserHelper.isNewUserWithinDay()) {
					newer = "1";
				} else {
					newer = "0";
				}
			} else {
				page = lastPage + 1;
			}
			HttpClient client = NetworkManager.createDefaultClient();
			client.setHeader("a", "feedList");
			client.setHeader("pageSize", String.valueOf(pageSize));
			client.setHeader("page", String.valueOf(page));
			client.setHeader("endId", endId);
			client.setHeader("isNewer", newer);
			client.request("http://api.host.example/home.php", HttpMethod.POST, new FeedResponseHandler(this, callback));
		}
	}

	/**
	 * Clearing the flag before reporting lets the next loadFeed go out.
	 */
	void notifyFailure(int type, FeedLoaderCallback callback) {
		loading = false;
		callback.onError(type);
	}
	
	void parseFeed(String jsonText, FeedLoaderCallback callback) {
		if (StringUtils.isEmpty(jsonText)) {
			notifyFailure(1, callback);
		} else {
			loading = false;
			try {
				Gson gson = new Gson();
				JTBFeedDataInfo responseData = gson.fromJson(jsonText, JTBFeedDataInfo.class);
				if (responseData == null || responseData.getData() == null) {
					notifyFailure(1, callback);
				} else {
					FeedDataInfo dataInfo = responseData.getData();
					ArrayList<FeedInfo> data = new ArrayList<FeedInfo>();
					List<FeedInfo> dataList = dataInfo.getFeed();
					// page still holds the requested number, since only one request can be in
					// flight.
					boolean isFirstPage = (page == 1);
					if (isFirstPage) {
						// The newcomer list is replaced on every first page, even when the feed
						// itself comes back empty.
						newerList.clear();
						if (dataInfo.getNewer() != null) {
							newerList.addAll(dataInfo.getNewer());
						}
					}
					if (dataList == null || dataList.isEmpty()) {
						hasMore = false;
					} else {
						endId = dataInfo.getEndId();
						lastPage = page;
						hasMore = true;
						if (isFirstPage) {
							feedList.clear();
						}
						data.addAll(dataList);
						feedList.addAll(data);
						// Unlike ArticleListLoader, this saves later pages as well as the first.
						HomepageCache.save(context, jsonText);
					}
					callback.onSuccess(feedList, data);
				}
			} catch (Exception e) {
				e.printStackTrace();
				notifyFailure(1, callback);
			}
		}
	}

	/**
	 * Returns the live list, which the next first page clears and refills.
	 */
	public ArrayList<FeedInfo> getNewerFeeds() {
		return newerList;
	}

	public boolean hasMore() {
		return hasMore;
	}

	public boolean isLoading() {
		return loading;
	}
	
	public boolean isFeedEmpty() {
		return feedList.isEmpty();
	}

	public interface FeedLoaderCallback {
		void onSuccess(ArrayList<FeedInfo> data, ArrayList<FeedInfo> pageData);
		void onError(int type);
	}

}
