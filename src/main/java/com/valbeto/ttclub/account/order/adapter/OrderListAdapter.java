/*
 * Drives the "my orders" RecyclerView, with one card per order showing its number, a status text
 * and a nested ListView of its goods. Binding maps status codes 1 to 7 to string resources. Each
 * bind creates a fresh OrderGoodsAdapter for that order, passes it the order's pay type and
 * attaches it to the card's ListView.
 */
package com.valbeto.ttclub.account.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.shop.ShoppingOrderListBean;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.StringUtils;

import java.util.List;

/**
 * 我的订单列表-主要适配器
 */
public class OrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    private List<ShoppingOrderListBean> orders;

    //订单状态码
    private final int statusCode1 = 1;
    private final int statusCode2 = 2;
    private final int statusCode3 = 3;
    private final int statusCode4 = 4;
    private final int statusCode5 = 5;
    private final int statusCode6 = 6;
    private final int statusCode7 = 7;


    /**
     * Only refers to the adapter made by the latest bind; each onBindViewHolder replaces it.
     */
    private OrderGoodsAdapter goodsAdapter;

    public OrderListAdapter(Context context, List<ShoppingOrderListBean> arrayList) {
        this.orders = arrayList;
        this.context = context;
        this.inflater = LayoutInflater.from(context);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.order_recycler_view_items, parent,
                false);
        return new OrderListHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShoppingOrderListBean shoppingOrderListBean = orders.get(position);
        OrderListHolder listHolder = (OrderListHolder) holder;
        String orderNo = shoppingOrderListBean.getOrderNo();
        // Stays null for a status outside 1 to 7, and the status view then keeps its previous
        // text.
        String state = null;


        //订单状态
        if (shoppingOrderListBean.getOrderStatus() == statusCode1) {
            state = ResourceUtils.getString2(R.string.order_state1);
        } else if (shoppingOrderListBean.getOrderStatus() == statusCode2) {
            state = ResourceUtils.getString2(R.string.order_state2);
        } else if (shoppingOrderListBean.getOrderStatus() == statusCode3) {
            state = ResourceUtils.getString2(R.string.order_state3);
        } else if (shoppingOrderListBean.getOrderStatus() == statusCode4) {
            state = ResourceUtils.getString2(R.string.order_state4);
        } else if (shoppingOrderListBean.getOrderStatus() == statusCode5) {
            state = ResourceUtils.getString2(R.string.order_state5);
        }else if (shoppingOrderListBean.getOrderStatus() == statusCode6) {
            state = ResourceUtils.getString2(R.string.order_state6);
        }else if (shoppingOrderListBean.getOrderStatus() == statusCode7) {
            state = ResourceUtils.getString2(R.string.order_state7);
        }

        if (!StringUtils.isEmpty(orderNo)) {
            listHolder.orderNo.setText(orderNo);
        }

        if (!StringUtils.isEmpty(state)) {
            listHolder.state.setText(state);
        }
        // Pay type is set before setAdapter so the first goods row already shows the right
        // pay-method text.
        goodsAdapter = new OrderGoodsAdapter(context, shoppingOrderListBean);
        goodsAdapter.setPayType(shoppingOrderListBean.getPayType());
        listHolder.list.setAdapter(goodsAdapter);
        goodsAdapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor is read directly, so it must not be null.
        return orders.size();
    }

    /**
     * Holds the views found once per inflated card; the nested ListView gets a new adapter on
     * every bind.
     */
    public class OrderListHolder extends RecyclerView.ViewHolder {
        ListView list;
        TextView orderNo;
        TextView state;

        public OrderListHolder(View view) {
            super(view);

            list = (ListView) view.findViewById(R.id.items_order_list);
            orderNo = (TextView) view.findViewById(R.id.items_order_no);
            state = (TextView) view.findViewById(R.id.items_order_state);
        }
    }
}
