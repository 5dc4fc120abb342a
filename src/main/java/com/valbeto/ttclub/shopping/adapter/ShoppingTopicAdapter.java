/*
 * Binds topic product entries to a RecyclerView, either as list rows or as masonry cards. The view
 * type is read from the RecyclerView's current layout manager, while the binding branch follows
 * layoutType set through setLayoutType. The two must agree, because onBindViewHolder casts the
 * holder to the class that layoutType expects. Each bound row keeps its goods id as a tag, and a
 * click posts SHOW_PRODUCT_DETAIL with that id through MessageDispatcher.
 */
package com.valbeto.ttclub.shopping.adapter;

import android.net.Uri;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.shop.ShoppingTopicListBean;
import com.valbeto.ttclub.framework.Constants;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.StringUtils;
import com.valbeto.ttclub.widget.PriceView;

import java.util.List;

/**
 * A single instance is the click listener for every row's item layout.
 */
public class ShoppingTopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{

    /**
     * Kept so getItemViewType can check the current layout manager; the inflater is taken from its
     * context.
     */
    private RecyclerView recyclerView;
    private List<ShoppingTopicListBean> topics;
    private LayoutInflater inflater;

    // 0: list layout, 1: masonry layout
    private int layoutType = 1;

    public ShoppingTopicAdapter(RecyclerView recyclerView, List<ShoppingTopicListBean> topics) {
        this.recyclerView = recyclerView;
        this.topics = topics;
        this.inflater = LayoutInflater.from(recyclerView.getContext());
    }

    /**
     * Only switches the binding branch and does not change the layout manager or refresh rows. The
     * value has to match the manager in use or the holder cast fails, and any value other than 0
     * or 1 leaves rows unbound.
     */
    public void setLayoutType(int type){
        layoutType = type;
    }

    /**
     * viewType 1 builds a masonry holder and any other value builds a list holder; views are
     * inflated with attachToRoot false so the RecyclerView can attach them.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if(viewType == 1){
            View v = inflater.inflate(R.layout.shopping_topic_masonry_item,parent,false);
            holder = new MasonryItemHolder(v);
        }else{
            View v = inflater.inflate(R.layout.shopping_topic_list_items,parent,false);
            holder = new ListItemHolder(v);
        }
        return holder;
    }

    /**
     * Views left empty are cleared rather than skipped, because holders are recycled and would
     * otherwise keep the previous item's image or text.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShoppingTopicListBean topic = topics.get(position);
        int goodsId = topic.getGoodsId();
        String thumbUrl = topic.getThumbUrl();
        String title = topic.getTitle();
        String salePrice = topic.getSalePrice();
        String marketPrice = topic.getMarketPrice();
        int saleCount = topic.getSaleCount();

        switch (layoutType){
            case 0:
                ListItemHolder listHolder = (ListItemHolder)holder;
                if (!StringUtils.isEmpty(thumbUrl)) {
                    listHolder.thumbView.setImageURI(Uri.parse(thumbUrl));
                    // An aspect ratio of 1 makes the thumbnail square.
                    listHolder.thumbView.setAspectRatio(1);
                } else {
                    listHolder.thumbView.setImageURI((Uri) null);
                }

                if (!StringUtils.isEmpty(title)) {
                    listHolder.titleView.setText(title);
                } else {
                    listHolder.titleView.setText("");
                }

                if (!StringUtils.isEmpty(salePrice)) {
                    listHolder.salePriceView.setText(salePrice);
                } else {
                    listHolder.salePriceView.setText("");
                }

                if (!StringUtils.isEmpty(marketPrice)) {
                    listHolder.marketPriceView.setText(marketPrice);
                } else {
                    listHolder.marketPriceView.setText("");
                }

                listHolder.saleCountView.setText(formatSaleVolume(R.string.shopping_sale_volume, saleCount));

                // The goods id is stored as a boxed Integer; onClick turns it into a string, so
                // 1024 is sent as "1024".
                listHolder.itemLayout.setTag(goodsId);
                listHolder.itemLayout.setOnClickListener(this);
                break;
            // Masonry cards show no market price, because MasonryItemHolder has no such view.
            case 1:
                MasonryItemHolder masonryHolder = (MasonryItemHolder)holder;
                if (!StringUtils.isEmpty(thumbUrl)) {
                    masonryHolder.thumbView.setImageURI(Uri.parse(thumbUrl));
                    masonryHolder.thumbView.setAspectRatio(1);
                } else {
                    masonryHolder.thumbView.setImageURI((Uri) null);
                }

                if (!StringUtils.isEmpty(title)) {
                    masonryHolder.titleView.setText(title);
                } else {
                    masonryHolder.titleView.setText("");
                }

                if (!StringUtils.isEmpty(salePrice)) {
                    masonryHolder.salePriceView.setText(salePrice);
                } else {
                    masonryHolder.salePriceView.setText("");
                }

                masonryHolder.saleCountView.setText(formatSaleVolume(R.string.shopping_sale_volume, saleCount));

                masonryHolder.itemLayout.setTag(goodsId);
                masonryHolder.itemLayout.setOnClickListener(this);
                break;
        }
    }

    /**
     * Uses the resource text as a String.format pattern with tag as its only argument.
     */
    private CharSequence formatSaleVolume(int resesId, Object tag) {
        return String.format(ResourceUtils.getString2(resesId), tag);
    }

    /**
     * The result does not depend on position. A GridLayoutManager extends LinearLayoutManager, so
     * it also yields 0. Any other manager, or none, yields the default 1.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 1;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if(layoutManager instanceof LinearLayoutManager){
            type = 0;
        }else if(layoutManager instanceof StaggeredGridLayoutManager){
            type = 1;
        }
        return type;
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    /**
     * Every click comes from an itemLayout, whose tag is the goods id set during binding.
     */
    @Override
    public void onClick(View v) {
        Message msg = Message.obtain();
        msg.what = Constants.MessageCodes.SHOW_PRODUCT_DETAIL;
        msg.obj = String.valueOf(v.getTag());
        MessageDispatcher.getInstance().sendMessage(msg);
    }

    /**
     * Looks up the child views once at creation so binding does no further searches.
     */
    public class MasonryItemHolder extends RecyclerView.ViewHolder{
        SimpleDraweeView thumbView;
        TextView titleView;
        PriceView salePriceView;
        TextView saleCountView;
        LinearLayout itemLayout;

        public MasonryItemHolder(View itemView) {
            super(itemView);
            thumbView = (SimpleDraweeView) itemView.findViewById(R.id.masonry_item_img);
            titleView = (TextView) itemView.findViewById(R.id.masonry_item_title);
            salePriceView = (PriceView) itemView.findViewById(R.id.masonry_item_sale_price);
            saleCountView = (TextView) itemView.findViewById(R.id.masonry_item_sale_count);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.masonry_item_layout);
        }
    }

    /**
     * Looks up the same ids as MasonryItemHolder plus the market price, so the list layout must
     * define every one of them.
     */
    public class ListItemHolder extends RecyclerView.ViewHolder{
        SimpleDraweeView thumbView;
        TextView titleView;
        PriceView salePriceView;
        PriceView marketPriceView;
        TextView saleCountView;
        LinearLayout itemLayout;
        public ListItemHolder(View itemView) {
            super(itemView);
            thumbView = (SimpleDraweeView) itemView.findViewById(R.id.masonry_item_img);
            titleView = (TextView) itemView.findViewById(R.id.masonry_item_title);
            salePriceView = (PriceView) itemView.findViewById(R.id.masonry_item_sale_price);
            marketPriceView = (PriceView) itemView.findViewById(R.id.masonry_item_market_price);
            saleCountView = (TextView) itemView.findViewById(R.id.masonry_item_sale_count);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.masonry_item_layout);
        }
    }

}
