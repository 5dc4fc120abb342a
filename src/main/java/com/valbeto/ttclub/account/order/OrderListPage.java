/*
 * Shows a paged list of orders in a pull-to-refresh RecyclerView. A reload sets pageIndex to 1; it
 * runs when the page is shown, on pull-down, from the loading layout's button, or on an
 * ORDER_LIST_CHANGED event. A load-more request adds one to pageIndex. Both paths call
 * OrderModel.fetchOrders with an OrderListCallback, which changes orders and the footer state, and
 * on failure calls onRequestFailed.
 */
package com.valbeto.ttclub.account.order;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.account.order.adapter.OrderListAdapter;
import com.valbeto.ttclub.account.order.model.OrderModel;
import com.valbeto.ttclub.bean.shop.ShoppingOrderListBean;
import com.valbeto.ttclub.framework.ActionListener;
import com.valbeto.ttclub.framework.BasePage;
import com.valbeto.ttclub.framework.Event;
import com.valbeto.ttclub.framework.EventBus;
import com.valbeto.ttclub.framework.Constants.EventType;
import com.valbeto.ttclub.shopping.helper.FooterUtils;
import com.valbeto.ttclub.shopping.widget.ShoppingLoadingFooter;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.ToastUtils;
import com.valbeto.ttclub.widget.LoadingLayout;
import com.valbeto.ttclub.widget.TTRefreshHeader;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class OrderListPage extends BasePage implements LoadingLayout.OnBtnClickListener, PtrHandler {

    public PtrClassicFrameLayout refreshLayout;
    private OrderModel orderModel;
    RecyclerView recyclerView;
    private OrderListAdapter orderAdapter;
    private LinearLayoutManager layoutManager;
    com.a.a.c adapterWrapper;
    private Activity activity;
    /**
     * Last page requested, counted from 1. It is set to 1 on reload, raised before each load-more
     * request and lowered again on failure.
     */
    private int pageIndex = 1;
    /**
     * OrderListCallback fills and clears this list in place. It is the same object given to
     * OrderListAdapter, and it is never reassigned.
     */
    List<ShoppingOrderListBean> orders = new ArrayList<>();
    LoadingLayout loadingLayout;
    private com.a.a.a_2 scrollListener = new OrderListLoadMoreListener(this);

    public OrderListPage(Context context, ActionListener listener) {

        super(context, listener);
        this.activity = (Activity) context;
        initView();
    }


    private void initView() {
        setTitle(ResourceUtils.getString2(R.string.order_list));
        View root_view = View.inflate(activity, R.layout.order_list, null);
        getBaseLayer().addView(root_view, getContentLPForBaseLayer());

        loadingLayout = (LoadingLayout) findViewById(R.id.order_list_loading);
        loadingLayout.setDefaultLoading();
        loadingLayout.setBtnOnClickListener(this);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.order_list_ptr);

        TTRefreshHeader header = new TTRefreshHeader(getContext());
        PtrFrameLayout.LayoutParams params = new PtrFrameLayout.LayoutParams(-1, -2);
        header.setLayoutParams(params);
        header.setPadding(0, ResourceUtils.getDimensionPixel(R.dimen.space_15), 0, ResourceUtils.getDimensionPixel(R.dimen.space_10));
        refreshLayout.setVisibility(View.VISIBLE);
        refreshLayout.setLoadingMinTime(1000);
        refreshLayout.setDurationToCloseHeader(800);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        refreshLayout.setPullToRefresh(false);
        refreshLayout.isKeepHeaderWhenRefresh();
        refreshLayout.setPtrHandler(this);

        recyclerView = (RecyclerView) root_view.findViewById(R.id.order_list);
        orderAdapter = new OrderListAdapter(activity, orders);
        adapterWrapper = new com.a.a.c(orderAdapter);
        recyclerView.setAdapter(adapterWrapper);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setOnScrollListener(scrollListener);

        setListLayoutMode(0);
    }

    /**
     * Only mode 0 is handled. It builds one LinearLayoutManager on first use and reuses it
     * afterwards. Any other mode still reaches scrollListener.a but leaves the layout manager
     * unchanged.
     */
    private void setListLayoutMode(int mode) {
        scrollListener.a(mode);
        switch (mode) {
            case 0: {
                if (layoutManager == null) {
                    layoutManager = new LinearLayoutManager(activity);
                }
                recyclerView.setLayoutManager(layoutManager);
                break;
            }
        }
    }

    /**
     * Normal goes straight to FooterUtils.setFooterState. Loading, TheEnd and every other state go
     * through FooterUtils.updateFooter, which also receives the activity.
     */
    public void setFooterState(ShoppingLoadingFooter.State state) {
        if (ShoppingLoadingFooter.State.Normal == state) {
            FooterUtils.setFooterState(recyclerView, state);
        } else {
            FooterUtils.updateFooter(activity, recyclerView, 10, state);
        }
    }

    /**
     * Example: after the first page pageIndex is 1, a load-more makes it 2 and requests page 2,
     * and a reload at any point sets it back to 1. The counter moves before the reply arrives, so
     * onRequestFailed has to undo it.
     */
    public void loadOrders(boolean isReloading) {

        if (!isReloading) {
            pageIndex++;
        } else {
            pageIndex = 1;
        }
        requestOrders(pageIndex, isReloading);
    }

    /**
     * 请求订单数据
     */
    private void requestOrders(int pageIndex, boolean isReloading) {
        orderModel = OrderModel.getInstance();
        orderModel.fetchOrders(pageIndex, new OrderListCallback(this, isReloading));
    }

    @Override
    protected void onWindowStateChange(int newState) {
        super.onWindowStateChange(newState);
        // 1: 页面显示, 13: 页面销毁
        if (newState == 1) {
            EventBus.getInstance().subscribe(this, EventType.ORDER_LIST_CHANGED);
            // Each time the page is shown, the list reloads from page 1. The subscription lets
            // ReviewListPage's ORDER_LIST_CHANGED event trigger the same reload through notify.
            loadOrders(true);
        } else if (newState == 13) {
            EventBus.getInstance().unsubscribe(this, EventType.ORDER_LIST_CHANGED);
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Decides from the RecyclerView, not from the content view passed in, whether a pull-down
        // may start.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        loadOrders(true);
    }

    @Override
    public void notify(Event evt) {
        if (evt.what == EventType.ORDER_LIST_CHANGED) {
            loadOrders(true);
        }
    }

    @Override
    public void OnClick() {
        loadOrders(true);
    }

    /**
     * Called by OrderListCallback before it clears or appends, so orders.size() is still the old
     * count. Example: if f() returns 2 and five orders are held, a reload calls b(2, 5) and an
     * append calls d(7).
     */
    void updateAdapter(boolean isReloading) {

        int start = adapterWrapper.f();
        if (isReloading) {
            adapterWrapper.b(start, orders.size());
        } else {
            adapterWrapper.d(start + orders.size());
        }
    }

    final void onRequestFailed(int errorCode) {
        refreshLayout.refreshComplete();
        setFooterState(ShoppingLoadingFooter.State.Normal);
        // Example: a failed request for page 3 leaves pageIndex at 2, so the next load-more asks
        // for page 3 again. A failed reload stays at 1.
        if (pageIndex > 1) {
            pageIndex--;
        }
        // -1000: 网络错误
        if (orders.isEmpty() && errorCode == -1000) {
            loadingLayout.setDefaultNetworkError(true);
        } else {
            ToastUtils.showToast(activity, R.string.shopping_network_error_retry);
        }
    }

}
