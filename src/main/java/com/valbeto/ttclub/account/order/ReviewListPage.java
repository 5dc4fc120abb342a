/*
 * Lists the goods of one order through ReviewGoodsAdapter. While shown, it listens for
 * ORDER_GOODS_REVIEWED from OrderReviewPage. On each such event it posts ORDER_LIST_CHANGED, which
 * makes OrderListPage reload, then marks every goods item with the matching id as reviewed and
 * redraws those rows.
 */
package com.valbeto.ttclub.account.order;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.account.order.adapter.ReviewGoodsAdapter;
import com.valbeto.ttclub.account.review.model.ReviewOrderInfo;
import com.valbeto.ttclub.framework.ActionListener;
import com.valbeto.ttclub.framework.BaseDialog;
import com.valbeto.ttclub.framework.BasePage;
import com.valbeto.ttclub.framework.Event;
import com.valbeto.ttclub.framework.EventBus;
import com.valbeto.ttclub.framework.Constants.EventType;
import com.valbeto.ttclub.util.ResourceUtils;

public class ReviewListPage extends BasePage {

    private Activity activity;
    private BaseDialog selfPage;
    private RecyclerView recyclerView;
    private ReviewOrderInfo orderInfo;
    private ReviewGoodsAdapter adapter;
    /**
     * The value written to a goods item's isReview flag after a review. It never changes.
     */
    private int isReviewed = 1;

    public ReviewListPage(Context context, ActionListener listener, ReviewOrderInfo orderInfo) {

        super(context, listener);
        this.activity = (Activity) context;
        this.selfPage = this;
        this.orderInfo = orderInfo;
        initView();
    }

    private void initView() {
        setTitle(ResourceUtils.getString2(R.string.order_btn_review));
        View root_view = View.inflate(activity, R.layout.order_review_list, null);
        getBaseLayer().addView(root_view, getContentLPForBaseLayer());

        recyclerView = (RecyclerView) findViewById(R.id.order_review_list);
        adapter = new ReviewGoodsAdapter(activity, orderInfo);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(manager);
    }

    private void postRefreshEvent() {

        Event event = Event.create(EventType.ORDER_LIST_CHANGED);
        EventBus.getInstance().post(event);
    }

    @Override
    protected void onWindowStateChange(int newState) {
        super.onWindowStateChange(newState);
        // 1: 页面显示, 13: 页面销毁
        if (newState == 1) {
            // Subscribed only between the shown and destroyed states, so a review made outside
            // that span leaves these rows unchanged.
            EventBus.getInstance().subscribe(this, EventType.ORDER_GOODS_REVIEWED);
        } else if (newState == 13) {
            EventBus.getInstance().unsubscribe(this, EventType.ORDER_GOODS_REVIEWED);
        }
    }


    @Override
    public void notify(Event evt) {
        if (evt.what == EventType.ORDER_GOODS_REVIEWED) {
            // Posted for every review event, even when no goods item on this page matches.
            postRefreshEvent();
            // evt.obj must be an Integer, as postReviewEvent sends it. A null would throw on
            // unboxing.
            int goodsId = (Integer) evt.obj;
            // The loop does not stop at the first match, so items sharing one id are all marked
            // and redrawn.
            for (int i = 0; i < orderInfo.goods.size(); i++) {
                if (orderInfo.goods.get(i).getOrderGoodsId() == goodsId) {
                    orderInfo.goods.get(i).setIsReview(isReviewed);
                    adapter.refreshItem(i);
                }
            }
        }
    }

}
