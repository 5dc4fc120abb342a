/*
 * Loads one user's community data from a single endpoint: the profile through loadUserInfo and the
 * user's posts through the paged load. The profile request creates its own client each time, has
 * no busy check and is not paged. The post list gets its client from pageClient and accumulates
 * pages through the inherited addPage. Callback classes send replies back into onUserInfoLoaded or
 * handleResponse. These turn bad replies into error code 1 through the notifyError overloads.
 */
package com.valbeto.ttclub.community.userinfopage;

import android.content.Context;

import com.valbeto.ttclub.bean.community.CommunityListItemInfo;
import com.valbeto.ttclub.bean.community.CommunityPostBean;
import com.valbeto.ttclub.bean.community.CommunityPostJsonBean;
import com.valbeto.ttclub.bean.community.CommunityUserInfo;
import com.valbeto.ttclub.bean.community.UserInfoBean;
import com.valbeto.ttclub.community.EndIdPager;
import com.valbeto.ttclub.network.HttpClient;
import com.valbeto.ttclub.network.HttpMethod;
import com.valbeto.ttclub.network.NetworkManager;

import java.util.ArrayList;

/**
 * One user's community page: the user's info (userBbsInfo) and the user's posts by type
 * (userPostList: 1 posts, 2 answered questions), page by page (see EndIdPager).
 */
public class TrendsLoader extends EndIdPager<CommunityListItemInfo> {
    private static final String URL = "http://api.forum.example/bbs.php";

    private Context context;
    private int userId;

    public TrendsLoader(Context context, int userId) {
        this.context = context;
        this.userId = userId;
    }

    /**
     * A new default client is made on every call, so repeated calls each send their own request.
     */
    public void loadUserInfo(TrendsCallback callback) {
        HttpClient client = NetworkManager.createDefaultClient();
        client.setHeader("a", "userBbsInfo");
        client.setHeader("userId", String.valueOf(userId));
        client.requestAs(URL, HttpMethod.POST, UserInfoBean.class, new UserInfoRequestCallback(this, callback));
    }

    void onUserInfoLoaded(UserInfoBean bean, TrendsCallback callback) {
        // Data that is missing while the status is still 0 also counts as failure.
        if (bean == null || bean.getStatus() != 0 || bean.getData() == null) {
            notifyError(1, callback);
        } else {
            callback.onSuccess(bean.getData());
        }
    }

    /**
     * This overload leaves loading untouched, because the profile request does not go through the
     * pager.
     */
    void notifyError(int errorCode, TrendsCallback callback) {
        callback.onFailure(errorCode);
    }

    public void load(boolean more, int pageType, LoadCallback callback) {
        if (callback == null) {
            return;
        }
        // A null client makes the callback get code 3 at once, and no request is sent.
        HttpClient client = pageClient(more);
        // 3: a request is still running
        if (client == null) {
            callback.onLoadFailed(3);
            return;
        }
        client.setHeader("a", "userPostList");
        client.setHeader("userId", String.valueOf(userId));
        client.setHeader("type", String.valueOf(pageType));
        client.requestAs(URL, HttpMethod.POST, CommunityPostJsonBean.class, new PostJsonCallback(this, callback));
    }

    void handleResponse(CommunityPostJsonBean bean, LoadCallback callback) {
        // loading is cleared first, so both the failure and success paths leave it false.
        loading = false;
        if (bean == null || bean.getStatus() != 0) {
            notifyError(1, callback);
            return;
        }
        ArrayList<CommunityListItemInfo> page = new ArrayList<CommunityListItemInfo>();
        // Each post is wrapped in a list item whose item type is copied from the post's circle
        // type.
        for (CommunityPostBean post : bean.getData().getPosts()) {
            CommunityListItemInfo item = new CommunityListItemInfo();
            item.setItemType(post.getCircleType());
            item.setData(post);
            page.add(item);
        }
        // The callback gets every page loaded so far plus just this page, merged using the
        // returned end id.
        callback.onLoadSuccess(addPage(page, bean.getData().getEndId()), page);
    }

    void notifyError(int errorCode, LoadCallback callback) {
        // Unlike the profile overload, this one clears loading, because it ends a paged request.
        loading = false;
        callback.onLoadFailed(errorCode);
    }

    public interface LoadCallback {
        void onLoadFailed(int errorCode);

        void onLoadSuccess(ArrayList<CommunityListItemInfo> all, ArrayList<CommunityListItemInfo> page);
    }

    public interface TrendsCallback {
        void onFailure(int errorCode);

        void onSuccess(CommunityUserInfo info);
    }
}
