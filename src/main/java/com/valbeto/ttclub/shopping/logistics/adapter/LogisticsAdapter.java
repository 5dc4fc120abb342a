/*
 * Renders the rows of the logistics page from a list of LogisticsItem, choosing layout and binding
 * by each item's type: 0 is a shipment header, 1 a goods row, 2 a WebView showing the tracking
 * page. getItemViewType passes the item type to onCreateViewHolder, which builds the matching
 * holder. onBindViewHolder fills that holder from the item's data, cast to the bean for that type.
 * goodsTotal, set by the caller before the refresh, and expanded, set by clicking the footer,
 * decide which parts of a goods row are visible. Clicking a goods body sends its goods id to
 * MessageDispatcher.
 */
package com.valbeto.ttclub.shopping.logistics.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.shop.ShoppingOrderDetailGoodsBean;
import com.valbeto.ttclub.bean.shop.ShoppingOrderLogisticsBean;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.network.NetworkConfig;
import com.valbeto.ttclub.shopping.logistics.item.LogisticsItem;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.StringUtils;

import java.util.List;

/**
 * 物流adapter
 */
public class LogisticsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    // 物流顶部View
    private final int VIEW_TYPE_TOP = 0;
    // 当前物流下商品View
    private final int VIEW_TYPE_GOODS = 1;
    // 当前物流下web view
    private final int VIEW_TYPE_LOGISTICS = 2;

    private final int VIEW_TYPE_RESERVED_3 = 3;
    private final int VIEW_TYPE_RESERVED_4 = 4;
    private final int VIEW_TYPE_RESERVED_5 = 5;
    private final int VIEW_TYPE_RESERVED_6 = 6;
    private final int VIEW_TYPE_RESERVED_7 = 7;

    private Context context;
    private List<LogisticsItem> items;
    private LayoutInflater inflater;

    // 商品总数量
    private int goodsTotal = 0;
    // 是否展开更多物流商品信息
    private boolean expanded = false;

    public LogisticsAdapter(Context context, List<LogisticsItem> items) {
        this.context = context;
        // The list is kept by reference, not copied, so rows reflect whatever the caller adds
        // before calling notifyDataSetChanged.
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Only stores the count used by the goods rows; it does not refresh bound views, so set it
     * before notifyDataSetChanged.
     */
    public void setGoodsTotal(int total) {
        goodsTotal = total;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for a view type other than 0, 1 or 2, since no branch below builds a holder
        // for it.
        RecyclerView.ViewHolder holder = null;

        Log.v("viewType", viewType + "");
        if (viewType == VIEW_TYPE_TOP) {
            View topView = inflater.inflate(R.layout.order_logistics_top_view, parent, false);
            holder = new LogisticsViewHolder(topView);
        } else if (viewType == VIEW_TYPE_GOODS) {
            View goodsView = inflater.inflate(R.layout.order_logistics_goods_items, parent, false);
            holder = new GoodsViewHolder(goodsView);
        } else if (viewType == VIEW_TYPE_LOGISTICS) {
            View webView = inflater.inflate(R.layout.order_logistics_items, parent, false);
            holder = new WebViewHolder(webView);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type read here equals getItemViewType for this position, so the cast below matches
        // the holder onCreateViewHolder built.
        int viewType = items.get(position).getType();

        switch (viewType) {
            // 物流
            case VIEW_TYPE_TOP: {
                LogisticsViewHolder logisticsViewHolder = (LogisticsViewHolder) holder;

                ShoppingOrderLogisticsBean logisticsBean = (ShoppingOrderLogisticsBean) items.get(position).getData();
                String logoUrl = logisticsBean.getLogoUrl();
                String logisticsNum = logisticsBean.getLogisticsNum();
                String logisticsTitle = logisticsBean.getLogisticsCompany();

                // 显示物流状态
                showLogisticsState(logisticsViewHolder, logisticsBean.getLogisticsStatus());

                // Empty values are skipped, so the view keeps whatever it showed before.
                if (!StringUtils.isEmpty(logoUrl)) {
                    logisticsViewHolder.logoView.setImageURI(Uri.parse(logoUrl));
                }

                if (!StringUtils.isEmpty(logisticsNum)) {
                    logisticsViewHolder.noText.setText(formatString(R.string.order_logistics_no, logisticsNum));
                }

                if (!StringUtils.isEmpty(logisticsTitle)) {
                    logisticsViewHolder.titleText.setText(logisticsTitle);
                }

                break;
            }
            // 商品items
            case VIEW_TYPE_GOODS: {
                GoodsViewHolder goodsViewHolder = (GoodsViewHolder) holder;

                ShoppingOrderDetailGoodsBean goodsBean = (ShoppingOrderDetailGoodsBean) items.get(position).getData();
                String imgUrl = goodsBean.getThumbUrl();
                String goodsTitle = goodsBean.getTitle();
                String goodsSpec = goodsBean.getSpecName();
                String goodsPrice = goodsBean.getGoodsPrice();

                if (!StringUtils.isEmpty(imgUrl)) {
                    goodsViewHolder.imageView.setImageURI(Uri.parse(imgUrl));
                } else {
                    // Empty fields are cleared rather than skipped, so a recycled goods row does
                    // not keep the previous row's image or text.
                    goodsViewHolder.imageView.setImageURI((Uri) null);
                }

                if (!StringUtils.isEmpty(goodsTitle)) {
                    goodsViewHolder.nameText.setText(goodsTitle);
                } else {
                    goodsViewHolder.nameText.setText("");
                }

                if (!StringUtils.isEmpty(goodsSpec)) {
                    goodsViewHolder.specText.setText(goodsSpec);
                } else {
                    goodsViewHolder.specText.setText("");
                }

                if (!StringUtils.isEmpty(goodsPrice)) {
                    goodsViewHolder.priceText.setText(formatString(R.string.order_detail_goods_price, goodsPrice));
                } else {
                    goodsViewHolder.priceText.setText("");
                }

                // All three sections start hidden and are then re-enabled by position; e.g. with
                // goodsTotal 3 the item at position 1 shows its top and body, the item at position
                // 2 shows its footer, and other positions show neither.
                goodsViewHolder.layoutTopItems.setVisibility(View.GONE);
                goodsViewHolder.layoutItems.setVisibility(View.GONE);
                goodsViewHolder.layoutBottomItems.setVisibility(View.GONE);

                // Position 1 is the first goods row when exactly one header precedes it.
                if (position == 1) {
                    goodsViewHolder.layoutTopItems.setVisibility(View.VISIBLE);
                    goodsViewHolder.layoutItems.setVisibility(View.VISIBLE);
                }

                if (position == goodsTotal - 1) {
                    goodsViewHolder.layoutBottomItems.setVisibility(View.VISIBLE);
                }

                // Once expanded, every goods row shows its body and no row shows the footer,
                // overriding the choices above.
                if (expanded) {
                    goodsViewHolder.layoutItems.setVisibility(View.VISIBLE);
                    goodsViewHolder.layoutBottomItems.setVisibility(View.GONE);
                }

                goodsViewHolder.countText.setText(formatString(R.string.order_detail_goods_count, goodsBean.getGoodsCount()));
                // Shows the number of other goods, e.g. goodsTotal 3 gives 2.
                goodsViewHolder.otherCountText.setText(formatString(R.string.order_logistics_other_goods, goodsTotal - 1));
                // The goods id is stored as the tag so onClick can send it without looking up the
                // row.
                goodsViewHolder.layoutItems.setTag(goodsBean.getGoodsId());
                goodsViewHolder.layoutItems.setOnClickListener(this);
                goodsViewHolder.layoutBottomItems.setOnClickListener(this);

                break;
            }

            // 物流网页
            case VIEW_TYPE_LOGISTICS: {
                WebViewHolder webViewHolder = (WebViewHolder) holder;
                // Settings are applied on each bind, before loadUrl, so the page loads with
                // JavaScript on.
                webViewHolder.webView.getSettings().setJavaScriptEnabled(true);

                // 加载物流网页
                String url = "https://api.shop.example/h5.php?a=kuaidi2&logisticsId=" + items.get(position).getData();
                // The page is requested with the common headers from NetworkConfig, and is
                // reloaded each time this row is bound.
                webViewHolder.webView.loadUrl(url, NetworkConfig.getCommonHeaders());

                break;
            }
            default:
                break;
        }
    }

    /**
     * 显示物流状态
     *
     * @param type 物流状态
     */
    private void showLogisticsState(LogisticsViewHolder holder, int type) {
        // Maps statuses 0 to 7 to their own strings; any other value leaves stateText as it was.
        if (type == 0) {
            setStateText(holder, R.string.order_logistics_state0);
        } else if (type == 1) {
            setStateText(holder, R.string.order_logistics_state1);
        } else if (type == 2) {
            setStateText(holder, R.string.order_logistics_state2);
        } else if (type == 3) {
            setStateText(holder, R.string.order_logistics_state3);
        } else if (type == 4) {
            setStateText(holder, R.string.order_logistics_state4);
        } else if (type == 5) {
            setStateText(holder, R.string.order_logistics_state5);
        } else if (type == 6) {
            setStateText(holder, R.string.order_logistics_state6);
        } else if (type == 7) {
            setStateText(holder, R.string.order_logistics_state7);
        }
    }

    /**
     * 添加state文本
     */
    private void setStateText(LogisticsViewHolder holder, int stateResId) {
        // The status name is inserted into the order_logistics_state format string, so that string
        // needs one placeholder for it.
        holder.stateText.setText(String.format(ResourceUtils.getString2(R.string.order_logistics_state),
            ResourceUtils.getString2(stateResId)));
    }

    /**
     * 格式化字符串
     */
    private CharSequence formatString(int resId, Object obj) {
        // Looks up the format string and fills its placeholder with obj; used for counts, prices
        // and the waybill number.
        String tmp = ResourceUtils.getString2(resId);
        return String.format(tmp, obj);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the item's own type, so the type set when the list was built selects the layout.
        return items.get(position).getType();
    }

    @Override
    public void onClick(View v) {
        // Both the body and the footer of every goods row use this adapter as listener, so the
        // view id tells them apart.
        if (v.getId() == R.id.layout_items) {
            // 发送所点商品的id
            Message msg = Message.obtain();
            msg.what = MessageCodes.SHOW_PRODUCT_DETAIL;
            // The tag set in onBindViewHolder is sent as a String, e.g. a goods id 42 goes out as
            // 42 in text form.
            msg.obj = String.valueOf(v.getTag());
            MessageDispatcher.getInstance().sendMessage(msg);
        } else if (v.getId() == R.id.layout_bottom_items) {
            // 展开当前物流所有商品
            expanded = true;
            // Rebinds every row so the expanded rule applies to all goods rows; nothing here sets
            // expanded back to false.
            notifyDataSetChanged();
        }
    }

    /**
     * 物流头部ViewHolder
     */
    public static class LogisticsViewHolder extends RecyclerView.ViewHolder {
        // 物流logo
        SimpleDraweeView logoView;
        // 物流状态
        TextView stateText;
        // 运单号码
        TextView noText;
        // 物流公司
        TextView titleText;

        /**
         * Looks up the header views once; the layout must contain sdv_logo, tv_state, tv_no and
         * tv_title.
         */
        public LogisticsViewHolder(View view) {
            super(view);
            logoView = (SimpleDraweeView) view.findViewById(R.id.sdv_logo);
            stateText = (TextView) view.findViewById(R.id.tv_state);
            noText = (TextView) view.findViewById(R.id.tv_no);
            titleText = (TextView) view.findViewById(R.id.tv_title);
        }
    }

    /***
     * 商品itemsViewHolder
     */
    public static class GoodsViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layoutTopItems;
        LinearLayout layoutBottomItems;
        LinearLayout layoutItems;
        // 商品图片
        SimpleDraweeView imageView;
        // 商品名称
        TextView nameText;
        // 商品规格
        TextView specText;
        // 商品价格
        TextView priceText;
        // 商品数量
        TextView countText;
        // 更多商品
        TextView otherCountText;

        /**
         * Caches the goods row views, including the three sections whose visibility
         * onBindViewHolder switches.
         */
        public GoodsViewHolder(View view) {
            super(view);
            layoutTopItems = (LinearLayout) view.findViewById(R.id.layout_top_items);
            layoutBottomItems = (LinearLayout) view.findViewById(R.id.layout_bottom_items);
            layoutItems = (LinearLayout) view.findViewById(R.id.layout_items);

            imageView = (SimpleDraweeView) view.findViewById(R.id.sdv_img);
            nameText = (TextView) view.findViewById(R.id.tv_goods_name);
            specText = (TextView) view.findViewById(R.id.tv_goods_spec);
            priceText = (TextView) view.findViewById(R.id.tv_goods_price);
            countText = (TextView) view.findViewById(R.id.tv_goods_count);
            otherCountText = (TextView) view.findViewById(R.id.tv_bottom_items_count);
        }
    }

    /**
     * 物流webviewholder
     */
    public static class WebViewHolder extends RecyclerView.ViewHolder {
        // web view
        WebView webView;

        /**
         * Holds the WebView from wv_logistics that each bind configures and loads.
         */
        public WebViewHolder(View view) {
            super(view);
            webView = (WebView) view.findViewById(R.id.wv_logistics);
        }
    }
}
