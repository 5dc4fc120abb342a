/*
 * Builds a page that lists one shipment of an order. The constructor inflates the layout and
 * attaches a LogisticsAdapter to the shared logisticsItems list. Once the window changes out of
 * state 1, loadLogisticsItems fills that list from the order detail and refreshes the adapter. The
 * list holds a header row for the selected shipment, then each goods row shipped under it, then
 * one web row.
 */
package com.valbeto.ttclub.shopping.logistics;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.shop.ShoppingOrderDetailBean;
import com.valbeto.ttclub.bean.shop.ShoppingOrderDetailGoodsBean;
import com.valbeto.ttclub.bean.shop.ShoppingOrderLogisticsBean;
import com.valbeto.ttclub.framework.ActionListener;
import com.valbeto.ttclub.framework.BasePage;
import com.valbeto.ttclub.framework.Event;
import com.valbeto.ttclub.shopping.logistics.adapter.LogisticsAdapter;
import com.valbeto.ttclub.shopping.logistics.item.LogisticsItem;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单物流
 */
public class OrderLogisticsWindow extends BasePage {
    private RecyclerView recyclerView;
    private LogisticsAdapter adapter;

    /**
     * Owned here but handed to the adapter by reference, so items added later become its rows
     * after notifyDataSetChanged.
     */
    private List<LogisticsItem> logisticsItems = new ArrayList<>();
    private Activity activity;

    // 订单详情
    private ShoppingOrderDetailBean orderDetail;

    public OrderLogisticsWindow(Context context, ActionListener handler,
                                ShoppingOrderDetailBean orderDetail) {
        super(context, handler);
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        activity = (Activity) context;
        this.orderDetail = orderDetail;
        initViews();
    }

    private void initViews() {
        setTitle(ResourceUtils.getString2(R.string.order_logistics));
        View topView = View.inflate(activity, R.layout.order_logistics, null);
        getBaseLayer().addView(topView, getContentLPForBaseLayer());

        recyclerView = (RecyclerView) findViewById(R.id.order_logistics_recycler);
        adapter = new LogisticsAdapter(activity, logisticsItems);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(manager);
    }

    @Override
    public void notify(Event state) {

    }

    @Override
    protected void onWindowStateChange(int fromState) {
        super.onWindowStateChange(fromState);
        // Rows are built on this state change, not in the constructor, so the list stays empty
        // until then.
        if (fromState == 1) {
            loadLogisticsItems();
        }
    }

    /**
     * 加载订单物流信息
     */
    private void loadLogisticsItems() {
        // 当前显示的物流id
        int selectLogisticsId = StringUtils.toInt(orderDetail.selectLogisticsId);

        int logisticsSize = orderDetail.getLogistics().size();
        // 添加当前物流
        for (int i = 0; i < logisticsSize; i++) {
            LogisticsItem item = new LogisticsItem();
            ShoppingOrderLogisticsBean logisticsBean = orderDetail.getLogistics().get(i);
            // Each logistics entry whose id equals the selected id adds a type 0 header; with no
            // match no header is added.
            if (logisticsBean.getLogisticsId() == selectLogisticsId) {
                item.setType(0);
                item.setData(logisticsBean);
                logisticsItems.add(item);
            }
        }

        // 添加当前物流下的商品信息
        int goodsCount = 0;
        int goodsSize = orderDetail.getGoods().size();
        for (int j = 0; j < goodsSize; j++) {
            LogisticsItem item = new LogisticsItem();
            ShoppingOrderDetailGoodsBean goodsBean = orderDetail.getGoods().get(j);
            if (goodsBean.getLogisticsId() == selectLogisticsId) {
                goodsCount++;
                item.setType(1);
                item.setData(goodsBean);
                logisticsItems.add(item);
                // Called on every match, so the adapter ends with the count of matched goods, e.g.
                // 3 after three matches.
                adapter.setGoodsTotal(goodsCount);
            }
        }

        // 添加当前物流的网页
        LogisticsItem webItem = new LogisticsItem();
        webItem.setType(2);
        // The web row keeps the raw selectLogisticsId string, which the adapter appends to its
        // tracking page address.
        webItem.setData(orderDetail.selectLogisticsId);
        logisticsItems.add(webItem);

        adapter.notifyDataSetChanged();
    }
}
