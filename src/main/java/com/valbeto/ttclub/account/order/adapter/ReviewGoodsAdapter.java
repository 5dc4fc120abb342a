/*
 * Lists an order's goods for reviewing. Each row shows the thumbnail, name, spec, price and count,
 * plus a review button whose text and background depend on whether that good is reviewed. Every
 * button shares this adapter as its listener. Each button carries its row's thumbnail URL and
 * order-goods id as view tags. A click logs an analytics event, writes those two values into the
 * shared ReviewOrderInfo and dispatches that same object with code SHOW_ORDER_REVIEW. refreshItem
 * lets the caller redraw one row.
 */
package com.valbeto.ttclub.account.order.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.milemex.ttclub.R;
import com.valbeto.ttclub.account.review.model.ReviewOrderInfo;
import com.valbeto.ttclub.bean.shop.ShoppingOrderDetailGoodsBean;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.stat.Analytics;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.StringUtils;
import com.valbeto.ttclub.widget.AlphaTextView;

public class ReviewGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private LayoutInflater inflater;
    /**
     * Shared with the caller: its goods list is the data source, and onClick writes the selected
     * good into it.
     */
    private ReviewOrderInfo orderDetail;
    private Context context;

    public ReviewGoodsAdapter(Context context, ReviewOrderInfo reviewOrderInfo) {
        orderDetail = reviewOrderInfo;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.order_review_goods_items, parent, false);
        return new ReviewGoodsHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShoppingOrderDetailGoodsBean goodsBean = orderDetail.goods.get(position);
        ReviewGoodsHolder goodsHolder = (ReviewGoodsHolder) holder;

        String imgUrl = goodsBean.getThumbUrl();
        String goodsName = goodsBean.getTitle();
        String goodsSpec = goodsBean.getSpecName();
        String goodsPrice = goodsBean.getGoodsPrice();
        // Only the value 1 counts as reviewed; any other value shows the plain review button.
        boolean isReview = goodsBean.getIsReview() == 1;


        if (!StringUtils.isEmpty(imgUrl)) {
            goodsHolder.image.setImageURI(Uri.parse(imgUrl));
        } else {
            goodsHolder.image.setImageURI((Uri) null);
        }

        if (!StringUtils.isEmpty(goodsName)) {
            goodsHolder.name.setText(goodsName);
        } else {
            // Empty fields are cleared explicitly so a recycled row never keeps a previous good's
            // text.
            goodsHolder.name.setText("");
        }

        if (!StringUtils.isEmpty(goodsSpec)) {
            goodsHolder.spec.setText(goodsSpec);
        } else {
            goodsHolder.spec.setText("");
        }

        if (!StringUtils.isEmpty(goodsPrice)) {
            goodsHolder.price.setText(formatString(R.string.order_detail_goods_price, goodsPrice));
        } else {
            goodsHolder.price.setText("");
        }

        // One listener serves every button, so per-row data travels on the button as tags for
        // onClick to read back.
        goodsHolder.reviewButton.setTag(R.id.tag_thumb_url, imgUrl);
        goodsHolder.reviewButton.setTag(R.id.tag_order_goods_id, goodsBean.getOrderGoodsId());
        goodsHolder.reviewButton.setOnClickListener(this);
        goodsHolder.reviewButton.setText(isReview ? ResourceUtils.getString2(R.string.order_review_btn_finish)
                : ResourceUtils.getString2(R.string.order_review_btn));

        // Color resources serve as the background, so reviewed and unreviewed buttons differ by
        // fill.
        goodsHolder.reviewButton.setBackgroundResource(isReview ? R.color.order_review_btn_finish : R.color
                .order_review_btn);
        goodsHolder.count.setText(formatString(R.string.order_detail_goods_count, goodsBean.getGoodsCount()));

    }

    /**
     * Fills the resource's format pattern with one value through String.format.
     */
    private CharSequence formatString(int resId, Object value) {
        return String.format(ResourceUtils.getString2(resId), value);
    }

    @Override
    public int getItemCount() {
        // The goods list must be set before the adapter is attached, as it is read without a null
        // check.
        return orderDetail.goods.size();
    }

    /**
     * Rebinds one row, for example after that good's review flag changed in the goods list.
     */
    public void refreshItem(int position) {
        notifyItemChanged(position);
    }


    @Override
    public void onClick(View v) {
        Analytics.onEvent("product_reviewlist_review", "spec", "OrderGoodID:" + v.getTag(R.id.tag_order_goods_id));

        Message msg = Message.obtain();
        msg.what = MessageCodes.SHOW_ORDER_REVIEW;
        // The tag must hold an Integer, as set during binding, or this cast throws.
        orderDetail.orderGoodsId = (Integer) v.getTag(R.id.tag_order_goods_id);
        orderDetail.thumbUrl = (String) v.getTag(R.id.tag_thumb_url);
        // The same instance, not a copy, is sent, so the receiver sees the fields just written and
        // a later click overwrites them.
        msg.obj = orderDetail;
        MessageDispatcher.getInstance().sendMessage(msg);

    }

    public static class ReviewGoodsHolder extends RecyclerView.ViewHolder {
        LinearLayout itemLayout;
        AlphaTextView reviewButton;
        SimpleDraweeView image;
        TextView name;
        TextView spec;
        TextView price;
        TextView count;

        public ReviewGoodsHolder(View view) {
            super(view);
            itemLayout = (LinearLayout) view.findViewById(R.id.layout_items);
            reviewButton = (AlphaTextView) view.findViewById(R.id.atv_review_go);
            image = (SimpleDraweeView) view.findViewById(R.id.sdv_img);
            name = (TextView) view.findViewById(R.id.tv_goods_name);
            spec = (TextView) view.findViewById(R.id.tv_goods_spec);
            price = (TextView) view.findViewById(R.id.tv_goods_price);
            count = (TextView) view.findViewById(R.id.tv_goods_count);
        }
    }


}
