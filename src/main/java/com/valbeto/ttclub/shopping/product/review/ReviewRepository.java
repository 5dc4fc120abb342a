/*
 * Loads one product's reviews page by page from the mall service and keeps the pages loaded so far
 * for the current sort. loadReviews chooses between a first page and the next one and marks a
 * request as running. The answer comes back through ReviewRequestCallback into handleResponse or
 * notifyError, which update paging and pass results to the caller's Callback. A repeat call with
 * the same sort while one is running is refused at once with code 3.
 */
package com.valbeto.ttclub.shopping.product.review;

import android.content.Context;

import com.valbeto.ttclub.bean.shop.ShoppingGoodsReviewBean;
import com.valbeto.ttclub.bean.shop.ShoppingReviewBean;
import com.valbeto.ttclub.bean.shop.json2bean.JTBShoppingReviewsList;
import com.valbeto.ttclub.network.HttpClient;
import com.valbeto.ttclub.network.HttpMethod;
import com.valbeto.ttclub.network.NetworkManager;

import java.util.ArrayList;
import java.util.List;

public class ReviewRepository {

    private int currentPage = 1;
    private int nextPage = 1;
    /**
     * The id the server returned with the last page, sent back so the next request continues after
     * it; reset to "0" for a first page.
     */
    private String endId = "0";
    private int pageSize = 20;
    private boolean hasMore = false;
    private boolean requested = false;

    private Context context;
    private ArrayList<ShoppingReviewBean> reviews = new ArrayList<>();
    private String sortType = "all";
    private String goodsId;
    private Callback pendingCallback;

    public ReviewRepository(Context context, String goodsId) {
        this.context = context;
        this.goodsId = goodsId;
    }

    /**
     * 加载评论数据
     * @param nextPage 是否需要页码标注n+1页
     * @param sort 排序方式
     * @param callback 回调
     */
    public void loadReviews(boolean nextPage, final String sort, final ReviewRepository.Callback callback) {
        if (callback == null) {
            return;
        }
        // A sort change clears the list and skips the running-request guard, so switching tabs
        // always starts a new load.
        boolean copyChanged = !this.sortType.equals(sort);
        if (this.requested && !copyChanged) {
            callback.onError(3);
            return;
        }
        if (copyChanged) {
            this.reviews.clear();
            this.sortType = sort;
        }
        // Example: after page 2 with the same sort and loadMore true, the field nextPage becomes 3
        // and endId keeps the last page's value; every other case goes back to page 1 with endId
        // "0". Only endId is sent to the server; the page number later decides whether the answer
        // replaces the list.
        if (this.reviews.isEmpty() || !nextPage || copyChanged) {
            this.endId = "0";
            this.nextPage = 1;
        } else {
            this.nextPage = this.currentPage + 1;
        }

        this.requested = true;
        // Each load comes with a callback of its own, so only the newest load's answer is taken.
        this.pendingCallback = callback;
        HttpClient httpClient = NetworkManager.createDefaultClient();
        httpClient.setHeader("a", "goodsReviews");
        httpClient.setHeader("goodsId", goodsId);
        httpClient.setHeader("endId", String.valueOf(endId));
        httpClient.setHeader("pageSize", String.valueOf(pageSize));
        httpClient.setHeader("type", sort);

        httpClient.requestAs("http://api.mall.example/mall.php", HttpMethod.POST,
                JTBShoppingReviewsList.class, new ReviewRequestCallback(this, callback));
    }

    void handleResponse(ShoppingGoodsReviewBean goodsReviewBean, Callback callback) {
        if (callback != this.pendingCallback) {
            return;
        }
        // A reply without its data part fails like a reply without a body.
        if (goodsReviewBean == null) {
            notifyError(1, callback);
            return;
        }
        this.requested = false;
        List<ShoppingReviewBean> singleReview = goodsReviewBean.getReviews();
        // An empty page leaves the list, endId and currentPage as they were, and only ends paging.
        if (singleReview != null && !singleReview.isEmpty()) {
            boolean refresh = nextPage == 1;
            if (refresh) {
                this.reviews.clear();
            }
            endId = goodsReviewBean.getEndId();
            currentPage = nextPage;

            // A short page ends paging: with pageSize 20, a page of 13 reviews sets hasMore false,
            // and a page of 20 sets it true.
            if (singleReview.size() < pageSize) {
                hasMore = false;
            } else {
                hasMore = true;
            }
            reviews.addAll(singleReview);
        } else {
            hasMore = false;
        }
        // The caller gets the repository's own list holding every page loaded so far, not just
        // this page.
        callback.onLoaded(goodsReviewBean, reviews);
    }

    void notifyError(int retCode, Callback callback) {
        if (callback != this.pendingCallback) {
            return;
        }
        // Clearing requested lets the next loadReviews with the same sort go through.
        this.requested = false;
        callback.onError(retCode);
    }

    public boolean hasMore() {
        return hasMore;
    }

    public boolean isRequested() {
        return requested;
    }

    public boolean isEmpty() {
        return reviews.isEmpty();
    }


    public interface Callback {
        void onError(int retCode);
        void onLoaded(ShoppingGoodsReviewBean goodsReviewBean, List<ShoppingReviewBean> currentReviews);
    }
}
