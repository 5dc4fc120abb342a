/*
 * Feeds a RecyclerView for one order's detail page from a list of typed items; each item's int
 * type picks both the row layout in onCreateViewHolder and the class its data is cast to in
 * onBindViewHolder. The status, address, price, order-info and remark rows carry the same order
 * detail object, logistics rows carry a logistics object and goods rows carry a goods object.
 * Binding the status row records the order status, and binding any order row stores the order
 * detail in a field; later rows and the click handler read both fields, so the status row is
 * expected to be bound before the order-info row. Clicking a logistics row writes that row's
 * logistics id into the stored order and posts the order through the message dispatcher.
 */
package com.valbeto.ttclub.shopping.orderdetail.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.shop.ShoppingOrderDetailBean;
import com.valbeto.ttclub.bean.shop.ShoppingOrderDetailGoodsBean;
import com.valbeto.ttclub.bean.shop.ShoppingOrderLogisticsBean;
import com.valbeto.ttclub.framework.Constants;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.shopping.orderdetail.data.OrderDetailItem;
import com.valbeto.ttclub.shopping.widget.ShoppingCountdownView;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.StringUtils;

import java.util.List;

/**描述:订单详情适配器
 * 类名:OrderDetailAdapter
 */
public class OrderDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    //2待支付；3待发货；4待收货；5支付失败；6已完成
    public static class TopStatusHolder extends RecyclerView.ViewHolder {
        /**
         * Child views are looked up once here and reused on every rebind of this recycled row; the
         * time view takes the place of the status text only for status 4.
         */
        ImageView stateIcon;
        TextView stateText;
        ShoppingCountdownView stateTimeView;

        public TopStatusHolder(View itemView) {
            super(itemView);
            stateIcon = (ImageView) itemView.findViewById(R.id.sdv_state);
            stateText = (TextView) itemView.findViewById(R.id.tv_state);
            stateTimeView = (ShoppingCountdownView) itemView.findViewById(R.id.tv_state_time);
        }
    }

    public static class AddressHolder extends RecyclerView.ViewHolder {
        TextView receiverText;
        TextView mobileText;
        TextView addressText;

        public AddressHolder(View itemView) {
            super(itemView);
            receiverText = (TextView) itemView.findViewById(R.id.tv_receiver);
            mobileText = (TextView) itemView.findViewById(R.id.tv_mobile);
            addressText = (TextView) itemView.findViewById(R.id.tv_address);
        }
    }

    /**
     * itemsLayout is the clickable area of a logistics row; binding gives it the logistics id as
     * its tag and this adapter as its click listener.
     */
    public static class LogisticsHolder extends RecyclerView.ViewHolder {
        LinearLayout itemsLayout;
        TextView contentText;
        TextView timeText;

        public LogisticsHolder(View itemView) {
            super(itemView);
            itemsLayout = (LinearLayout) itemView.findViewById(R.id.layout_items);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }

    public static class GoodsHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView goodsImage;
        TextView goodsNameText;
        TextView goodsSpecText;
        TextView goodsPriceText;
        TextView goodsCountText;

        public GoodsHolder(View itemView) {
            super(itemView);
            goodsImage = (SimpleDraweeView) itemView.findViewById(R.id.sdv_img);
            goodsNameText = (TextView) itemView.findViewById(R.id.tv_goods_name);
            goodsSpecText = (TextView) itemView.findViewById(R.id.tv_goods_spec);
            goodsPriceText = (TextView) itemView.findViewById(R.id.tv_goods_price);
            goodsCountText = (TextView) itemView.findViewById(R.id.tv_goods_count);
        }
    }

    public static class BottomPriceHolder extends RecyclerView.ViewHolder {
        TextView goodsPriceText;
        TextView freightText;
        TextView sumPayText;

        public BottomPriceHolder(View itemView) {
            super(itemView);
            goodsPriceText = (TextView) itemView.findViewById(R.id.tv_goods_price);
            freightText = (TextView) itemView.findViewById(R.id.tv_goods_freight);
            sumPayText = (TextView) itemView.findViewById(R.id.tv_goods_sum_pay);
        }
    }

    /**
     * overdueLayout wraps the countdown so the whole block can be hidden when no countdown
     * applies.
     */
    public static class BottomOrderHolder extends RecyclerView.ViewHolder {
        LinearLayout overdueLayout;
        TextView orderNoText;
        TextView createTimeText;
        ShoppingCountdownView countdownView;

        public BottomOrderHolder(View itemView) {
            super(itemView);
            overdueLayout = (LinearLayout) itemView.findViewById(R.id.layout_overdue);
            orderNoText = (TextView) itemView.findViewById(R.id.tv_order_no);
            createTimeText = (TextView) itemView.findViewById(R.id.tv_order_create);
            countdownView = (ShoppingCountdownView) itemView.findViewById(R.id.tv_order_overdue);
        }
    }

    public static class MessageHolder extends RecyclerView.ViewHolder {
        TextView messageText;

        public MessageHolder(View itemView) {
            super(itemView);
            messageText = (TextView) itemView.findViewById(R.id.tv_message);
        }
    }

    /**
     * Row type codes that match the values getItemViewType returns from the items; the status and
     * address rows use the literals 0 and 1 instead.
     */
    private final int TYPE_LOGISTICS = 2;
    private final int TYPE_GOODS = 3;
    private final int TYPE_BOTTOM_PRICE = 4;
    private final int TYPE_BOTTOM_ORDER = 5;
    private final int TYPE_MESSAGE = 6;
    private final int TYPE_EXTRA = 7;

    private Context context;
    private LayoutInflater inflater;
    private List<OrderDetailItem> items;

    /**
     * Status from the last bind of the status row, starting at 2 until that row is bound; the
     * order-info row reads it to decide whether to show its countdown.
     */
    private int orderStatus = 2;
    /**
     * Order detail from the most recently bound order row; onClick writes the chosen logistics id
     * into it and sends it.
     */
    private ShoppingOrderDetailBean orderDetail;

    /**
     * The list is kept by reference, so the caller must call a notify method after changing it for
     * the view to update.
     */
    public OrderDetailAdapter(Context context, List<OrderDetailItem> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.v("viewType", viewType + "");
        RecyclerView.ViewHolder holder = null;
        View view;

        // The view type is the item's own type code from getItemViewType, and each code maps to
        // exactly one layout and holder class.
        if (viewType == 0) {
            view = inflater.inflate(R.layout.order_detail_top_view, parent, false);
            holder = new TopStatusHolder(view);    //0状态；1收货地址
        } else if (viewType == 1) {
            view = inflater.inflate(R.layout.order_detail_address, parent, false);
            holder = new AddressHolder(view);    //0状态；1收货地址
        } else if (viewType == TYPE_LOGISTICS) {
            view = inflater.inflate(R.layout.order_detail_logistics_items, parent, false);
            holder = new LogisticsHolder(view);
        } else if (viewType == TYPE_GOODS) {
            view = inflater.inflate(R.layout.order_detail_goods_items, parent, false);
            holder = new GoodsHolder(view);
        } else if (viewType == TYPE_BOTTOM_PRICE) {
            view = inflater.inflate(R.layout.order_detail_bottom_view, parent, false);
            holder = new BottomPriceHolder(view);
        } else if (viewType == TYPE_BOTTOM_ORDER) {
            view = inflater.inflate(R.layout.order_detail_bottom_order, parent, false);
            holder = new BottomOrderHolder(view);
        } else if (viewType == TYPE_MESSAGE) {
            view = inflater.inflate(R.layout.order_detail_message, parent, false);
            holder = new MessageHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The item type picks both the holder subclass that was created for this position and the
        // class its data is cast to, so an item whose type and data class disagree throws
        // ClassCastException here.
        switch (items.get(position).getType()) {
            //0:状态；1:地址；2:物流；3:商品2;4:低部金额；5:低部订单信息；6:买家留言
            case 0:
                TopStatusHolder topStatusHolder = (TopStatusHolder) holder;
                orderDetail = (ShoppingOrderDetailBean) items.get(position).getData();
                int orderStatus = orderDetail.getOrderStatus();
                // Saved for the order-info row (type 5), which hides its own countdown when the
                // status is 4.
                OrderDetailAdapter.this.orderStatus = orderStatus;

                // Reset to the plain text layout first, because a recycled holder may still show
                // the countdown from an earlier status-4 bind.
                topStatusHolder.stateTimeView.setVisibility(View.GONE);
                topStatusHolder.stateText.setVisibility(View.VISIBLE);

                if (orderStatus == 2) {
                    setStatusView(topStatusHolder, R.drawable.order_detail_pay, R.string.order_detail_state2);
                } else if (orderStatus == 3) {
                    setStatusView(topStatusHolder, R.drawable.order_detail_had_pay, R.string.order_detail_state3);
                } else if (orderStatus == 4) {
                    // For status 4 the remaining seconds drive a countdown shown in place of the
                    // status text; Math.abs drops the sign, so a parsed value of -3600 counts down
                    // from 3600 seconds.
                    topStatusHolder.stateTimeView.startCountdown(Math.abs(StringUtils.toLong(orderDetail.getSurplusSeconds())), R.string.order_detail_state4);
                    topStatusHolder.stateTimeView.resume();

                    topStatusHolder.stateTimeView.setVisibility(View.VISIBLE);
                    topStatusHolder.stateText.setVisibility(View.GONE);
                    topStatusHolder.stateIcon.setImageResource(R.drawable.order_detail_sent);
                } else if (orderStatus == 5) {
                    setStatusView(topStatusHolder, R.drawable.order_detail_no_pay, R.string.order_detail_state5);
                } else if (orderStatus == 6) {
                    setStatusView(topStatusHolder, R.drawable.order_detail_buy_succeed, R.string.order_detail_state6);
                } else if (orderStatus == 7) {
                    setStatusView(topStatusHolder, R.drawable.order_detail_comment, R.string.order_detail_state7);
                }
                break;
            case 1:
                orderDetail = (ShoppingOrderDetailBean) items.get(position).getData();
                AddressHolder addressHolder = (AddressHolder) holder;
                String receiver = orderDetail.getReceiver();
                String mobile = orderDetail.getMobile();
                String detailAddr = orderDetail.getDetailAddr();
                String detailDistrict = orderDetail.getDetailDistrict();
                if (!StringUtils.isEmpty(receiver)) {
                    addressHolder.receiverText.setText(formatString(R.string.order_goods_receiver, receiver));
                }
                if (!StringUtils.isEmpty(mobile)) {
                    addressHolder.mobileText.setText(mobile);
                }
                if (!StringUtils.isEmpty(detailAddr)) {
                    // District and street are joined with no separator, so "DistrictA" and "Road
                    // 1" become "DistrictARoad 1"; only the street part is checked for emptiness.
                    addressHolder.addressText.setText(formatString(R.string.order_goods_address, detailDistrict + detailAddr));
                }
                break;
            case 2:
                ShoppingOrderLogisticsBean orderLogisticsBean = (ShoppingOrderLogisticsBean) items.get(position).getData();
                LogisticsHolder logisticsHolder = (LogisticsHolder) holder;
                String content = orderLogisticsBean.getLastestInfo();
                String time = orderLogisticsBean.getLatestTime();

                // Logistics status 7 shows the carrier name and tracking number through a
                // two-argument format string instead of the latest tracking entry, and leaves the
                // time text as it was.
                if (orderLogisticsBean.getLogisticsStatus() == 7) {
                    String logisticsFormat = ResourceUtils.getString2(R.string.order_detail_logistics_no);
                    logisticsHolder.contentText.setText(String.format(logisticsFormat, orderLogisticsBean.getLogisticsCompany(), orderLogisticsBean.getLogisticsNum()));
                } else {
                    if (!StringUtils.isEmpty(content)) {
                        logisticsHolder.contentText.setText(content);
                    }
                    if (!StringUtils.isEmpty(time)) {
                        logisticsHolder.timeText.setText(time);
                    }
                }
                // The logistics id travels on the view tag so onClick can read it back without
                // looking up the position; the row becomes clickable in both branches.
                logisticsHolder.itemsLayout.setTag(orderLogisticsBean.getLogisticsId());
                logisticsHolder.itemsLayout.setOnClickListener(this);
                break;
            case 3:
                ShoppingOrderDetailGoodsBean orderDetailGoodsBean = (ShoppingOrderDetailGoodsBean) items.get(position).getData();
                GoodsHolder goodsHolder = (GoodsHolder) holder;
                String thumbUrl = orderDetailGoodsBean.getThumbUrl();
                String title = orderDetailGoodsBean.getTitle();
                String spec = orderDetailGoodsBean.getSpecName();
                String price = orderDetailGoodsBean.getGoodsPrice();
                // Every goods field is overwritten, and set blank when its value is missing, so a
                // recycled row never keeps the previous product's image or text.
                if (!StringUtils.isEmpty(thumbUrl)) {
                    goodsHolder.goodsImage.setImageURI(Uri.parse(thumbUrl));
                } else {
                    goodsHolder.goodsImage.setImageURI((Uri) null);
                }
                if (!StringUtils.isEmpty(title)) {
                    goodsHolder.goodsNameText.setText(title);
                } else {
                    goodsHolder.goodsNameText.setText("");
                }
                if (!StringUtils.isEmpty(spec)) {
                    goodsHolder.goodsSpecText.setText(spec);
                } else {
                    goodsHolder.goodsSpecText.setText("");
                }
                if (!StringUtils.isEmpty(price)) {
                    goodsHolder.goodsPriceText.setText(formatString(R.string.order_detail_goods_price, price));
                } else {
                    goodsHolder.goodsPriceText.setText("");
                }
                // The count goes into its format string without an emptiness check, unlike the
                // other goods fields.
                goodsHolder.goodsCountText.setText(formatString(R.string.order_detail_goods_count, orderDetailGoodsBean.getGoodsCount()));
                break;
            case 4:
                orderDetail = (ShoppingOrderDetailBean) items.get(position).getData();
                BottomPriceHolder bottomPriceHolder = (BottomPriceHolder) holder;
                String goodsPrice = orderDetail.getGoodsPrice();
                String freight = orderDetail.getPostageFee();
                String sumPrice = orderDetail.getTotalPrice();

                if (!StringUtils.isEmpty(goodsPrice)) {
                    bottomPriceHolder.goodsPriceText.setText(goodsPrice);
                }
                if (!StringUtils.isEmpty(freight)) {
                    // A freight string that parses to zero, such as "0.00", shows the
                    // free-shipping text, while any other number such as "12.5" is shown as given;
                    // Double.parseDouble throws NumberFormatException for text that is not a
                    // number.
                    if (Double.parseDouble(freight) == 0) {
                        bottomPriceHolder.freightText.setText(ResourceUtils.getString2(R.string.order_free_shipping));
                    } else {
                        bottomPriceHolder.freightText.setText(freight);
                    }
                }
                if (!StringUtils.isEmpty(sumPrice)) {
                    // The total format string is treated as HTML, so markup in the string resource
                    // is rendered as styling around the amount.
                    bottomPriceHolder.sumPayText.setText(Html.fromHtml(String.format(ResourceUtils.getString2(R.string.order_detail_goods_total), sumPrice)));
                }
                break;
            case 5:
                orderDetail = (ShoppingOrderDetailBean) items.get(position).getData();

                BottomOrderHolder bottomOrderHolder = (BottomOrderHolder) holder;
                String orderNo = orderDetail.getOrderNo();
                String createTime = orderDetail.getCreatetime();
                String surplusSeconds = orderDetail.getSurplusSeconds();   //秒
                if (!StringUtils.isEmpty(orderNo)) {
                    bottomOrderHolder.orderNoText.setText(formatString(R.string.order_detail_order_no, orderNo));
                }
                if (!StringUtils.isEmpty(createTime)) {
                    bottomOrderHolder.createTimeText.setText(formatString(R.string.order_detail_order_create, createTime));
                }
                // The countdown shows only when remaining seconds exist and the saved status is
                // not 4, because for status 4 the status row already counts down; this reads the
                // field written when the status row was bound.
                if (!StringUtils.isEmpty(surplusSeconds) && this.orderStatus != 4) {
                    bottomOrderHolder.overdueLayout.setVisibility(View.VISIBLE);
                    bottomOrderHolder.countdownView.startCountdown(Math.abs(StringUtils.toLong(surplusSeconds)), R.string.order_detail_total_time);
                    bottomOrderHolder.countdownView.resume();
                } else {
                    bottomOrderHolder.overdueLayout.setVisibility(View.GONE);
                }
                break;

            case 6:
                orderDetail = (ShoppingOrderDetailBean) items.get(position).getData();
                MessageHolder messageHolder = (MessageHolder) holder;
                String message = orderDetail.getUserRemark();
                if (!StringUtils.isEmpty(message)) {
                    messageHolder.messageText.setText(message);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Used for every status except 4, which shows a countdown instead of fixed text.
     */
    private void setStatusView(TopStatusHolder holder, int iconResId, int msgResId) {
        holder.stateText.setText(ResourceUtils.getString2(msgResId));
        holder.stateIcon.setImageResource(iconResId);
    }

    /**
     * Fills the single placeholder of a string resource through String.format; for example, a
     * pattern with one %s and the value "A123" gives the pattern with A123 in its place.
     */
    private CharSequence formatString(int resId, Object obj) {
        return String.format(ResourceUtils.getString2(resId), obj);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public void onClick(View v) {
        // Only logistics rows register this listener, so layout_items is the one id handled here.
        switch (v.getId()) {
            case R.id.layout_items:
                // Message.obtain takes a message from the platform's pool instead of allocating a
                // new one.
                Message message = Message.obtain();
                message.what = Constants.MessageCodes.MSG_SHOW_ORDER_LOGISTICS;
                // The selected id is written into the shared order object before it is sent, so
                // the receiver gets both the order and the chosen shipment; this relies on an
                // earlier bind of an order row having set orderDetail.
                orderDetail.selectLogisticsId = v.getTag().toString();
                message.obj = orderDetail;
                MessageDispatcher.getInstance().sendMessage(message);
                break;
        }
    }
}
