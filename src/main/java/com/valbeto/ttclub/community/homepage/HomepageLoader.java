/*
 * Fetches the community home feed and the hot-circle list by POST, turns each response into typed
 * CommunityListItemInfo rows and reports them through LoadCallback. A single loading flag allows
 * only one request of either kind at a time; a second call gets error 3 at once. Home responses
 * rebuild firstPageItems and save the raw JSON, which handleError replays from HomepageCache when
 * a home request fails with -1000. Hot-circle responses are appended to hotItems, so that list
 * grows across calls.
 */
package com.valbeto.ttclub.community.homepage;

import android.content.Context;

import com.google.gson.Gson;
import com.valbeto.ttclub.account.session.AccountManager;
import com.valbeto.ttclub.bean.community.CommunityBannerBean;
import com.valbeto.ttclub.bean.community.CommunityHomeHotCirclesJsonBean;
import com.valbeto.ttclub.bean.community.CommunityHomeJsonBean;
import com.valbeto.ttclub.bean.community.CommunityListItemInfo;
import com.valbeto.ttclub.network.HttpClient;
import com.valbeto.ttclub.network.HttpMethod;
import com.valbeto.ttclub.network.NetworkManager;

import java.util.ArrayList;

public class HomepageLoader {
    private Context context;
    /**
     * Shared by both requests and reset to false in every result and error path before the
     * callback runs.
     */
    private boolean loading = false;
    private ArrayList<CommunityListItemInfo> firstPageItems = new ArrayList<>();
    private ArrayList<CommunityListItemInfo> hotItems = new ArrayList<>();

    public HomepageLoader(Context context) {
        this.context = context;
    }

    public void load(LoadCallback callback) {
        loadHome(callback);
    }

    private void loadHome(LoadCallback callback) {
        // With a null callback no request is made at all.
        if (callback != null) {
            if (loading) {
                // 3: a request is already running
                callback.onError(3);
            } else {
                loading = true;
                HttpClient client = NetworkManager.createDefaultClient();
                // The a header names the action, bbsHome here and hotCircleList in loadHotCircles;
                // both requests go to the same URL.
                client.setHeader("a", "bbsHome");
                client.setHeader("userSex", String.valueOf(AccountManager.getInstance().getUserSex()));
                client.requestAs("http://api.community.example/bbs.php", HttpMethod.POST, CommunityHomeJsonBean.class,
                        new HomeJsonCallback(this, callback));
            }
        }
    }

    public void loadHotCircles(LoadCallback callback) {
        if (callback != null) {
            if (loading) {
                callback.onError(3);
            } else {
                loading = true;
                HttpClient client = NetworkManager.createDefaultClient();
                client.setHeader("a", "hotCircleList");
                client.setHeader("userSex", String.valueOf(AccountManager.getInstance().getUserSex()));
                client.requestAs("http://api.community.example/bbs.php", HttpMethod.POST, CommunityHomeHotCirclesJsonBean.class,
                        new HotCirclesCallback(this, callback));
            }
        }
    }

    /**
     * Hot-circle failures come here. Unlike handleError there is no cache fallback, so every code,
     * -1000 included, goes straight to the callback.
     */
    void onLoadError(int err, LoadCallback callback) {
        loading = false;
        if (err != -1000) {
            callback.onError(err);
        } else {
            callback.onError(-1000);
        }
    }

    void onHotCirclesLoaded(CommunityHomeHotCirclesJsonBean bean, LoadCallback callback) {
        loading = false;
        if (bean == null) {
            handleError(1, callback);
        } else if (bean.getStatus() != 0) {
            handleError(1, callback);
        } else {
            ArrayList<CommunityListItemInfo> currentItems = new ArrayList<>();
            if ((bean.getData().getHotCircles().size() > 0)) {
                for (int i = 0; i < bean.getData().getHotCircles().size(); i++) {
                    CommunityListItemInfo cli = new CommunityListItemInfo();
                    cli.setItemType(2);
                    cli.setData(bean.getData().getHotCircles().get(i));
                    currentItems.add(cli);
                }
            }
            // Rows are appended, not replaced. If 10 circles were loaded earlier and a new call
            // brings 10 more, the first argument holds all 20 and the second holds only the new
            // 10.
            hotItems.addAll(currentItems);
            callback.onLoaded(hotItems, currentItems);
        }
    }

    // On error -1000 the cached home page is shown instead, if there is one
    final void handleError(int error, LoadCallback callback) {
        loading = false;
        if (error != -1000) {
            callback.onError(error);
        } else if (!HomepageCache.hasHomepageCache(context)) {
            callback.onError(error);
        } else {
            String cache = HomepageCache.getHomepageCache(context);
            // On the replay path the cached JSON goes through onHomeLoaded like a live response.
            // If it has a bad status, that path reports error 1, which never reaches this cache
            // branch, so the replay cannot loop.
            parseHome(cache, callback);
        }
    }

    private void parseHome(String cache, LoadCallback callback) {
        {
            Gson gson = new Gson();
            CommunityHomeJsonBean data = gson.fromJson(cache, CommunityHomeJsonBean.class);
            onHomeLoaded(data, cache, callback);
        }
    }

    final void onHomeLoaded(CommunityHomeJsonBean data, String cache, LoadCallback callback) {
        loading = false;
        if (data == null) {
            handleError(1, callback);
        } else if (data.getStatus() != 0) {
            handleError(1, callback);
        } else {
            // Row order is fixed: banner (0), top circles (5), then, only when hot circles exist,
            // a title (1) followed by one circle row (2) for each, then the footer (6), and last
            // the QA row (4) if there is one. For example, 3 hot circles plus a QA give
            // 1+1+1+3+1+1 = 8 rows.
            ArrayList<CommunityListItemInfo> currentItems = new ArrayList<>();

            CommunityListItemInfo bannerInfo = new CommunityListItemInfo();
            bannerInfo.setItemType(0);
            CommunityBannerBean bean = new CommunityBannerBean();
            // The banner row is added even when there are no banners; the adapter then hides the
            // carousel.
            bean.setBanners(data.getData().getBanners());
            bannerInfo.setData(bean);
            currentItems.add(bannerInfo);

            CommunityListItemInfo circleInfo = new CommunityListItemInfo();
            circleInfo.setItemType(5);
            circleInfo.setCircles(data.getData().getFixedCircles());
            currentItems.add(circleInfo);

            if ((data.getData().getHotCircles().size() > 0)) {
                CommunityListItemInfo allCircles = new CommunityListItemInfo();
                allCircles.setItemType(1);
                currentItems.add(allCircles);
                for (int i = 0; i < data.getData().getHotCircles().size(); i++) {
                    CommunityListItemInfo cli = new CommunityListItemInfo();
                    cli.setItemType(2);
                    cli.setData(data.getData().getHotCircles().get(i));
                    currentItems.add(cli);
                }
            }
            {
                CommunityListItemInfo cli = new CommunityListItemInfo();
                cli.setItemType(6);
                currentItems.add(cli);
            }

            // A QA row needs a QA object, a non-null question and a nonzero postId, because a
            // click on it opens the post by that id.
            if ((data.getData().getQa() != null) && (data.getData().getQa().getQuestion() != null) && (data.getData().getQa().getPostId() != 0)) {
                CommunityListItemInfo qa = new CommunityListItemInfo();
                qa.setItemType(4);
                qa.setData(data.getData().getQa());
                currentItems.add(qa);
            }

            // Unlike hotItems, the first page is replaced on every successful home load.
            firstPageItems.clear();
            firstPageItems.addAll(currentItems);
            // Saves this response's raw JSON; on the replay path this writes the same cache string
            // back.
            HomepageCache.saveHomepageCache(context, cache);
            // Both arguments hold the same rows here, but firstPageItems is the one list object
            // reused across loads.
            callback.onLoaded(firstPageItems, currentItems);
        }
    }

    /**
     * Results arrive in onLoaded(all, current) or onError(code); the codes set in this class are 3
     * for a busy loader and 1 for a bad body.
     */
    public interface LoadCallback {
        public void onLoaded(ArrayList<CommunityListItemInfo> all,
                             ArrayList<CommunityListItemInfo> currentItems);

        public void onError(int error);
    }
}
