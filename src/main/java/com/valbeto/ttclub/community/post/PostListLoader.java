/*
 * Keeps the paging state for one list, builds each request from it and merges each result into a
 * running list handed to the listener. loadPosts marks the loader busy and picks the page. The
 * static handle methods, which take the loader as an argument, clear the busy flag, advance the
 * page and endId on a good result, and turn posts into typed rows. Only the hot list uses the raw
 * callback, whose handlers save a good first page and read it back when offline.
 */
package com.valbeto.ttclub.community.post;

import android.content.Context;

import com.google.gson.Gson;
import com.valbeto.ttclub.bean.community.CommunityListItemInfo;
import com.valbeto.ttclub.bean.community.CommunityPostBean;
import com.valbeto.ttclub.bean.community.CommunityPostJsonBean;
import com.valbeto.ttclub.community.homepage.HomepageCache;
import com.valbeto.ttclub.network.HttpClient;
import com.valbeto.ttclub.network.HttpMethod;
import com.valbeto.ttclub.network.NetworkManager;

import java.util.ArrayList;

/**
 * Pages a post list: the community's hot posts (a=hotPostList, cached for offline use) or one
 * circle's list (a=circlePostList, pageType 1 hot, 2 essence, 3 new). Errors: 3 busy, 1 bad data,
 * -1000 no network. Rows: 8 pinned, 0 the divider after the pinned posts, 5 card, 6 question.
 */
public class PostListLoader {

	private static final int PAGE_SIZE = 10;

	private Context context;
	private int pageType;
	private int circleId;
	private boolean hotPosts;
	private boolean loading = false;
	/**
	 * Starts true; after each good page it is true only if that page came back full.
	 */
	private boolean hasMore = true;
	/**
	 * Zero until the first good page, so a first "next" call still asks for page 1.
	 */
	private int page = 0;
	private int requestedPage;
	private String endId = "0";
	private ArrayList<CommunityListItemInfo> allItems = new ArrayList<>();

	public PostListLoader(Context context) {
		this.context = context;
		this.hotPosts = true;
	}

	public PostListLoader(Context context, int pageType, int circleId) {
		this.context = context;
		this.pageType = pageType;
		this.circleId = circleId;
	}

	/**
	 * next false fetches the first page again; true fetches the page after the last one loaded.
	 */
	public void loadPosts(boolean next, CommunityListListener listener) {
		if (loading) {
			// Reported straight away, and the running request keeps the loader busy.
			listener.onError(3);
			return;
		}
		loading = true;
		// For example, after page 2 has loaded, next gives 3 and a refresh gives 1.
		requestedPage = next ? page + 1 : 1;
		HttpClient client = NetworkManager.createDefaultClient();
		if (hotPosts) {
			client.setHeader("a", "hotPostList");
		} else {
			client.setHeader("a", "circlePostList");
			client.setHeader("circleId", String.valueOf(circleId));
			client.setHeader("type", String.valueOf(pageType));
		}
		// A refresh always restarts from endId "0"; next passes the endId returned with the last
		// good page.
		client.setHeader("endId", next ? endId : "0");
		client.setHeader("page", String.valueOf(requestedPage));
		client.setHeader("pageSize", String.valueOf(PAGE_SIZE));
		if (hotPosts) {
			client.requestAs("http://api.community.example/bbs.php", HttpMethod.POST, CommunityPostJsonBean.class,
					new PostRawCallback(this, listener));
		} else {
			client.requestAs("http://api.community.example/bbs.php", HttpMethod.POST, CommunityPostJsonBean.class,
					new PostBeanCallback(this, listener));
		}
	}

	public boolean hasMore() {
		return hasMore;
	}

	static void handleBeanSuccess(PostListLoader loader, CommunityPostJsonBean bean, CommunityListListener listener) {
		loader.loading = false;
		// A null bean, a nonzero status and missing data all count as bad data.
		if (bean == null || bean.getStatus() != 0 || bean.getData() == null) {
			listener.onError(1);
			return;
		}
		loader.page = loader.requestedPage;
		loader.endId = bean.getData().getEndId();
		// A page with fewer than 10 posts ends the list.
		loader.hasMore = bean.getData().getPosts().size() >= PAGE_SIZE;
		ArrayList<CommunityListItemInfo> items = toItems(bean.getData().getPosts());
		// Page 1 replaces what was loaded, and later pages append.
		if (loader.page == 1) {
			loader.allItems.clear();
		}
		loader.allItems.addAll(items);
		// The listener gets the running list and the rows of just this page.
		listener.onDataLoaded(loader.allItems, items);
	}

	/**
	 * A good first page of hot posts is kept as the offline copy.
	 */
	static void handleRawSuccess(PostListLoader loader, CommunityPostJsonBean bean, String raw, CommunityListListener listener) {
		// Saved as long as the bean parsed with status 0, before its data is checked.
		if (bean != null && bean.getStatus() == 0 && loader.requestedPage == 1) {
			HomepageCache.saveHotPostsCache(loader.context, raw);
		}
		handleBeanSuccess(loader, bean, listener);
	}

	static void handleBeanError(PostListLoader loader, int code, CommunityListListener listener) {
		loader.loading = false;
		// Any code other than -1000 is reported as 1.
		listener.onError(code == -1000 ? -1000 : 1);
	}

	/**
	 * Offline, a first page falls back to the cached hot posts.
	 */
	static void handleRawError(PostListLoader loader, int code, CommunityListListener listener) {
		// Falls back only on a no-network error for a first page with a cache present. The cached
		// JSON then goes through the normal success path, which also clears the busy flag.
		if (code == -1000 && loader.requestedPage == 1 && HomepageCache.hasHotPostsCache(loader.context)) {
			String cache = HomepageCache.getHotPostsCache(loader.context);
			handleBeanSuccess(loader, new Gson().fromJson(cache, CommunityPostJsonBean.class), listener);
			return;
		}
		handleBeanError(loader, code, listener);
	}

	private static ArrayList<CommunityListItemInfo> toItems(java.util.List<CommunityPostBean> posts) {
		ArrayList<CommunityListItemInfo> pinned = new ArrayList<>();
		ArrayList<CommunityListItemInfo> normal = new ArrayList<>();
		for (CommunityPostBean post : posts) {
			CommunityListItemInfo item = new CommunityListItemInfo();
			item.setData(post);
			// Pinned posts are moved before the rest; among the others, circle type 1 gives a card
			// and any other type a question.
			if (post.getIsTop() == 1) {
				item.setItemType(8);
				pinned.add(item);
			} else {
				item.setItemType(post.getCircleType() == 1 ? 5 : 6);
				normal.add(item);
			}
		}
		// The divider is added only when the page has pinned posts. For example, a top post, a
		// type-1 post and a type-2 post give rows 8, 0, 5, 6.
		if (!pinned.isEmpty()) {
			CommunityListItemInfo divider = new CommunityListItemInfo();
			divider.setItemType(0);
			pinned.add(divider);
		}
		pinned.addAll(normal);
		return pinned;
	}

	public interface CommunityListListener {
		void onError(int error);

		void onDataLoaded(ArrayList<CommunityListItemInfo> all, ArrayList<CommunityListItemInfo> page);
	}
}
