/*
 * Shows one order's goods as a single summary row in a nested list: the first good's thumbnail and
 * title, the number of goods, and the order price with pay-method text. OrderListAdapter creates
 * one instance per bound order and sets the pay type before attaching it, so binding can pick the
 * pay-method label. The adapter is also the row's click listener. A click packs the order's price,
 * number and id into an OrderPayMessage and dispatches it with code SHOW_ORDER_DETAIL through
 * MessageDispatcher.
 */
package com.valbeto.ttclub.account.order.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.shop.ShoppingOrderGoodsBean;
import com.valbeto.ttclub.bean.shop.ShoppingOrderListBean;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.shopping.order.model.OrderPayMessage;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.StringUtils;

import java.util.List;

/**
 * 我的订单列表-订单商品适配器
 */
public class OrderGoodsAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private ShoppingOrderListBean order;
    /**
     * Codes matched against payType in bindGoods to choose the pay-method text resource.
     */
    private final int payTypeWeixin = 2;  //微信支付
    private final int payTypeAlipay = 3;  //支付宝支付
    /**
     * Holds 0 until setPayType is called, so it has to be set before the list first calls getView.
     */
    private int payType;

    public OrderGoodsAdapter(Context context, ShoppingOrderListBean bean) {
        this.context = context;
        this.order = bean;

    }


    public void setPayType(int payType) {
        this.payType = payType;
    }

    /**
     * Binds from the first good only, plus the goods count. A null or empty goods list returns
     * before any view is touched, but getCount is 0 in that case, so no row is requested.
     */
    private void bindGoods(GoodsItemHolder items) {
        List<ShoppingOrderGoodsBean> goods = null;
        goods = order.getGoods();
        if (goods == null || goods.isEmpty()) {
            return;
        }
        ShoppingOrderGoodsBean orderGoodsBean = goods.get(0);
        String imgUrl = orderGoodsBean.getThumbUrl();
        String goodsTitle = orderGoodsBean.getTitle();
        String price = orderGoodsBean.getGoodsPrice();
        // Stays empty for any pay type other than 2 or 3, including the default 0 when setPayType
        // was never called.
        String payDes = "";

        if (payType == payTypeWeixin) {
            payDes = ResourceUtils.getString2(R.string.order_pay_wx_text);
        } else if (payType == payTypeAlipay) {
            payDes = ResourceUtils.getString2(R.string.order_pay_zfb_text);
        }

        if (!StringUtils.isEmpty(imgUrl)) {
            items.image.setImageURI(Uri.parse(imgUrl));
            // A ratio of 1 makes the drawee view square, with its height following its width.
            items.image.setAspectRatio(1);
        } else {
            // Clearing the image keeps a recycled row from showing an earlier thumbnail.
            items.image.setImageURI((Uri) null);
        }

        if (!StringUtils.isEmpty(goodsTitle)) {
            items.title.setText(goodsTitle);
        }

        if (!StringUtils.isEmpty(goodsTitle)) {
            items.title.setText(goodsTitle);
        }

        // The count is the full list size, so an order with 3 goods shows 3, while the image and
        // title still come from the first good.
        items.count.setText(String.format(ResourceUtils.getString2(R.string.order_goods_count), goods.size()));

        // The check is on the first good's price, but the text shows the order's price followed by
        // payDes, rendered as HTML.
        if (!StringUtils.isEmpty(price)) {
            items.price.setText(Html.fromHtml(String.format(ResourceUtils.getString2(R.string.order_list_items_other), order.getOrderPrice(), payDes)));
        }

        // Only the row layout is clickable, and every click goes to onClick with this adapter's
        // single order.
        items.layout.setOnClickListener(this);
    }

    @Override
    public int getCount() {
        List<ShoppingOrderGoodsBean> goods = order.getGoods();
        // At most one row, however many goods the order holds.
        return (goods == null || goods.isEmpty()) ? 0 : 1;
    }

    @Override
    public Object getItem(int position) {
        List<ShoppingOrderGoodsBean> goods = order.getGoods();
        // Indexes goods by position, and since getCount is at most 1, only position 0 is reached.
        return goods == null || goods.size() == 0 ? null :
                goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsItemHolder goodsItems = null;
        // A new row is inflated and its child views are looked up once. After that, the holder
        // rides on the view's tag and recycled views reuse it.
        if (convertView == null) {
            goodsItems = new GoodsItemHolder();
            convertView = View.inflate(context, R.layout.order_list_items, null);
            goodsItems.layout = (LinearLayout) convertView.findViewById(R.id.items_order_layout);
            goodsItems.image = (SimpleDraweeView) convertView.findViewById(R.id.items_order_img);
            goodsItems.count = (TextView) convertView.findViewById(R.id.items_order_count);
            goodsItems.price = (TextView) convertView.findViewById(R.id.items_order_other);
            goodsItems.title = (TextView) convertView.findViewById(R.id.items_order_title);
            convertView.setTag(goodsItems);
        } else {
            goodsItems = (GoodsItemHolder) convertView.getTag();
        }
        bindGoods(goodsItems);
        return convertView;
    }

    /*
    Click item to pay
     */
    @Override
    public void onClick(View v) {
        // The clicked view is ignored: all data comes from the order given at construction.
        OrderPayMessage orderPayMessage = new OrderPayMessage();
        orderPayMessage.orderPrice = order.getOrderPrice();
        orderPayMessage.orderNo = order.getOrderNo();
        // Concatenating with an empty string turns the order id into a String, as the message
        // field expects.
        orderPayMessage.orderId = order.getOrderId() + "";
        Message message = Message.obtain();
        message.what = MessageCodes.SHOW_ORDER_DETAIL;
        message.obj = orderPayMessage;
        MessageDispatcher.getInstance().sendMessage(message);

    }

    /**
     * Caches the row's child views so each rebind skips findViewById.
     */
    class GoodsItemHolder {
        LinearLayout layout;
        SimpleDraweeView image;
        TextView count;
        TextView price;
        TextView title;
    }
}
