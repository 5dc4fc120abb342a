/*
 * Loads a paged list of test results over HTTP and keeps the pages it has received. loadTests
 * picks the page to request, sends the paging values as headers and hands the reply to
 * TestListRequestCallback. That callback calls parseResponse or notifyFailure, which clear the
 * loading flag. The caller's TestListCallback then gets either the whole accumulated list or an
 * error code.
 */
package com.valbeto.ttclub.account.profile;

import android.content.Context;

import com.google.gson.Gson;
import com.valbeto.ttclub.bean.account.TestResultBean;
import com.valbeto.ttclub.bean.account.TestResultInfo;
import com.valbeto.ttclub.network.HttpClient;
import com.valbeto.ttclub.network.HttpMethod;
import com.valbeto.ttclub.network.NetworkManager;
import com.valbeto.ttclub.util.NetworkUtils;
import com.valbeto.ttclub.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TestListLoader {

	private int currentPage = 1; // 当前页
	private int requestPage = 1; // 请求页
	/**
	 * Paging cursor taken from each non-empty response and sent back as the endId header; reset to
	 * "0" when restarting from page 1.
	 */
	private String endId = "0";
	private int pageSize = 20;
	private boolean hasMore = false;
	/**
	 * Set while a request is in flight; a second loadTests call during that time fails with error
	 * code 3 instead of sending.
	 */
	private boolean loading = false;
	private ArrayList<TestResultInfo> testList = new ArrayList<TestResultInfo>();
	private Context context;

	public TestListLoader(Context context) {
		this.context = context;
	}

	public void loadTests(boolean incrementAfterModify, TestListCallback callback) {
		requestTests(incrementAfterModify, pageSize, callback);
	}

	private void requestTests(boolean incrementAfterModify, int pageSize, TestListCallback callback) {
		// A null callback makes the call a no-op: no request is sent and loading is not touched.
		if (callback != null) {
			if (!NetworkUtils.isConnected2()) {
				callback.onError(2);
			} else if (loading) {
				callback.onError(3);
			} else {
				loading = true;
				this.pageSize = pageSize;
				// Restarts from page 1 when nothing is loaded yet or a full reload is asked for.
				// Otherwise it asks for the page after the last one received; for example,
				// currentPage 2 gives requestPage 3.
				if (testList.isEmpty() || !incrementAfterModify) {
					endId = "0";
					requestPage = 1; // 重置请求页
				} else {
					requestPage = currentPage + 1;
				}
				HttpClient client = NetworkManager.createDefaultClient();
				client.setHeader("a", "testList");
				client.setHeader("pageSize", String.valueOf(pageSize));
				client.setHeader("page", String.valueOf(requestPage));
				client.setHeader("endId", String.valueOf(endId));

				client.request("http://api.service.example/user.php", HttpMethod.POST, new TestListRequestCallback(this, callback));
			}
		}
	}

	void parseResponse(String entity, TestListCallback callback) {
		if (StringUtils.isEmpty(entity)) {
			notifyFailure(1, callback);
		} else {
			loading = false;
			try {
				TestResultBean bean = new Gson().fromJson(entity, TestResultBean.class);
				if (bean != null && bean.getData() != null) {
					List<TestResultInfo> list = bean.getData().getTestArray();
					if (list != null && !list.isEmpty()) {
						boolean reset = requestPage == 1;
						if (reset) {
							testList.clear();
						}
						endId = bean.getData().getEndId();
						currentPage = requestPage;
						// With pageSize 20, a page of 20 items sets hasMore, while a page of 12
						// clears it.
						if (list.size() < pageSize) {
							// 没有更多数据
							hasMore = false;
						} else {
							// 有可能有更多数据
							hasMore = true;
						}
						testList.addAll(list);
					} else {
						// An empty page clears hasMore; an empty page 1 also empties the list.
						if (requestPage == 1) {
							testList.clear();
							currentPage = 1;
						}
						hasMore = false;
					}
					// The loader's own testList is passed, holding every page received so far.
					callback.onSuccess(testList);
				} else {
					notifyFailure(1, callback);
				}
			} catch (Exception e) {
				e.printStackTrace();
				notifyFailure(1, callback);
			}
		}
	}

	void notifyFailure(int errorCode, TestListCallback callback) {
		loading = false;
		callback.onError(errorCode);
	}

	public boolean hasMore() {
		return hasMore;
	}

	public boolean isLoading() {
		return loading;
	}

	public boolean isEmpty() {
		return testList.isEmpty();
	}

	public static interface TestListCallback {

		void onError(int errorCode);

		void onSuccess(ArrayList<TestResultInfo> testInfoList);
	}
}
