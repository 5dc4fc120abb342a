/*
 * Builds the rows of a shopping home list by turning each PagedResult section into one row view,
 * chosen by its page index: 0 is a category grid, 1 is a flash-sale countdown, 2 is a single goods
 * item and 3 is a topic banner. Clicks inside rows become Message objects posted through
 * MessageDispatcher. The countdown and topic views are inflated once and cached in fields, so
 * later calls rebind the same view. topicTrack holds the data of the last topic bound and is read
 * when the topic image is clicked.
 */
package com.valbeto.ttclub.shopping.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.shop.ShoppingCategoryBean;
import com.valbeto.ttclub.bean.shop.ShoppingGoodsBean;
import com.valbeto.ttclub.bean.shop.ShoppingPanicBean;
import com.valbeto.ttclub.bean.shop.ShoppingTopicBean;
import com.valbeto.ttclub.bean.shop.ShoppingTopicColumnBean;
import com.valbeto.ttclub.framework.Constants;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.shopping.model.CategoryItem;
import com.valbeto.ttclub.shopping.model.NameValuePair;
import com.valbeto.ttclub.shopping.model.PagedResult;
import com.valbeto.ttclub.shopping.widget.ShoppingCountdownView;
import com.valbeto.ttclub.stat.Analytics;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.RippleUtils;
import com.valbeto.ttclub.util.StringUtils;
import com.valbeto.ttclub.widget.PriceView;

import java.util.List;

/**
 * One instance acts as the item-click listener for every category grid and as the click listener
 * for topic images and goods rows; onClick tells the two apart by view id.
 */
public class ShoppingMainAdapter extends BaseAdapter implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Context context;
    /**
     * Each section's page index is its row type and its items list is that row's data; getCount,
     * getItem and getItemViewType all read this list directly.
     */
    private List<PagedResult> sections;

    private View surplusView;//秒杀倒计时布局
    private View topicView;//专题活动布局
    /**
     * A single shared instance that each createTopicView call overwrites; onClick sends this same
     * object as msg.obj, so a receiver sees any later rebind's changes.
     */
    private NameValuePair topicTrack = new NameValuePair();

    public ShoppingMainAdapter(Context context, List<PagedResult> sections) {
        this.context = context;
        this.sections = sections;
    }

    /**
     * One column per category puts every category on a single row; for example, 5 categories give
     * 5 columns. Item clicks go to onItemClick through this adapter.
     */
    public View createCategoryView(List<ShoppingCategoryBean> categorys) {
        CategoryAdapter adapter = new CategoryAdapter(context, categorys);
        GridView childView = new GridView(context);
        childView.setNumColumns(categorys.size());
        childView.setAdapter(adapter);
        childView.setSelector(new ColorDrawable(0x00000000));//没有背景颜色的设置
        childView.setVerticalScrollBarEnabled(false);
        childView.setOnItemClickListener(this);
        return childView;
    }


    /**
     * Reuses the cached view, so at most one countdown row exists; with an empty surplus string
     * the countdown is not restarted and keeps whatever it showed before.
     */
    public View createSurplusView(ShoppingPanicBean shoppingPanicBean) {
        if (surplusView == null) {
            surplusView = View.inflate(context, R.layout.shopping_main_list_surplus_view, null);
        }
        ShoppingCountdownView countdownView = (ShoppingCountdownView) surplusView.findViewById(R.id.surplus_countdown_time);
        String surplus = shoppingPanicBean.getSurplusSeconds();
        if (!StringUtils.isEmpty(surplus)) {
            countdownView.setStartTime(StringUtils.toLong(surplus));
            countdownView.resume();
        }
        return surplusView;
    }

    /**
     * Only the first topic and its first column are shown, so both lists need at least one element
     * or get(0) fails.
     */
    public View createTopicView(List<ShoppingTopicBean> shoppingTopicBeans) {
        if (topicView == null) {
            topicView = View.inflate(context, R.layout.shopping_main_list_topic_view, null);
        }
        SimpleDraweeView topic_ic = (SimpleDraweeView) topicView.findViewById(R.id.topic_ic);
        TextView topic_title = (TextView) topicView.findViewById(R.id.topic_title);
        ShoppingCountdownView surplus = (ShoppingCountdownView) topicView.findViewById(R.id.surplus_countdown_time);
        SimpleDraweeView topic_image = (SimpleDraweeView) topicView.findViewById(R.id.topic_image);

        ShoppingTopicBean shoppingTopicBean = shoppingTopicBeans.get(0);
        String thumbUrl = shoppingTopicBean.getThumbUrl();
        if (!StringUtils.isEmpty(thumbUrl)) {
            topic_ic.setImageURI(Uri.parse(thumbUrl));
        }
        String title = shoppingTopicBean.getTitle();
        if (!StringUtils.isEmpty(title)) {
            topic_title.setText(title);
        }
        String surplusSeconds = shoppingTopicBean.getSurplusSeconds();
        if (!StringUtils.isEmpty(surplusSeconds)) {
            surplus.setStartTime(StringUtils.toLong(surplusSeconds));
            surplus.resume();
        }
        // The click listener is attached only when the column has an image URL, so a topic with no
        // image posts no OPEN_SPECIAL message.
        ShoppingTopicColumnBean shoppingTopicColumnBean = (ShoppingTopicColumnBean) shoppingTopicBean.getColumn().get(0);
        String topic_thumb = shoppingTopicColumnBean.getThumbUrl();
        if (!StringUtils.isEmpty(topic_thumb)) {
            // An aspect ratio of 3.0 is width over height, so a 900-pixel-wide image is laid out
            // 300 pixels tall.
            topic_image.setAspectRatio(3.0f);
            topic_image.setImageURI(Uri.parse(topic_thumb));
            topic_image.setOnClickListener(this);
        }
        // The name gets the column id turned into a string by concatenation, and the value gets
        // the raw title, which may be empty when no title was set above.
        topicTrack.name = ((ShoppingTopicColumnBean) shoppingTopicBean.getColumn().get(0)).getId()+"";
        topicTrack.value = title;
        return topicView;
    }

    /**
     * A new view is inflated on every call, because getView rebuilds goods rows instead of reusing
     * them; only the first goods bean is shown.
     */
    public View createGoodsView(List<ShoppingGoodsBean> goods) {
        final ShoppingGoodsBean shoppingGoodsBean = goods.get(0);
        View goodsView = View.inflate(context, R.layout.shopping_main_list_goods_items, null);
        SimpleDraweeView thumbGoods = (SimpleDraweeView) goodsView.findViewById(R.id.thumb_goods);
        TextView titleGoods = (TextView) goodsView.findViewById(R.id.title_goods);
        PriceView salePrice = (PriceView) goodsView.findViewById(R.id.sale_price);
        PriceView marketPrice = (PriceView) goodsView.findViewById(R.id.market_price);
        TextView saleCount = (TextView) goodsView.findViewById(R.id.sale_count);

        LinearLayout layout = (LinearLayout) goodsView.findViewById(R.id.item_goods);
        RippleUtils.applyRipple(layout);
        layout.setOnClickListener(this);
        // onClick reads these two tags back as the product id and the analytics label.
        layout.setTag(R.id.tag_panic_goods_id, shoppingGoodsBean.getId());
        layout.setTag(R.id.tag_panic_goods_title, shoppingGoodsBean.getTitle());

        if (shoppingGoodsBean == null) {
            return goodsView;
        }
        String thumbUrl = shoppingGoodsBean.getThumbUrl();
        if (!StringUtils.isEmpty(thumbUrl)) {
            thumbGoods.setImageURI(Uri.parse(thumbUrl));
        }
        String title = shoppingGoodsBean.getTitle();
        if (!StringUtils.isEmpty(title)) {
            titleGoods.setText(title);
        }
        // The sale count is always written, boxed into the format arguments of the
        // shopping_sale_count string.
        int saleCount2 = shoppingGoodsBean.getSaleCount();
        saleCount.setText(formatSaleCount(R.string.shopping_sale_count, saleCount2));
        String salePrice2 = shoppingGoodsBean.getSalePrice();
        if (!StringUtils.isEmpty(salePrice2)) {
            salePrice.setText(salePrice2);
        }
        String marketPrice2 = shoppingGoodsBean.getMarketPrice();
        if (!StringUtils.isEmpty(marketPrice2)) {
            marketPrice.setText(marketPrice2);
        }
        return goodsView;
    }

    /**
     * Uses the resource text as a String.format pattern with tag as its single argument.
     */
    private CharSequence formatSaleCount(int resId, Object tag) {
        return String.format(ResourceUtils.getString2(resId), tag);
    }

    /**
     * The page index picks the builder; any index other than 0 to 3 returns null, which getView
     * then returns as the row.
     */
    private View createViewForSection(int position) {
        int type = sections.get(position).getPageIndex();
        List<?> items = sections.get(position).getItems();
        if (type == 0) {
            return createCategoryView((List<ShoppingCategoryBean>) items);
        } else if (type == 1) {
            // A flash-sale section uses only its first item, cast to ShoppingPanicBean.
            return createSurplusView((ShoppingPanicBean) items.get(0));
        } else if (type == 2) {
            return createGoodsView((List<ShoppingGoodsBean>) items);
        } else if (type == 3) {
            return createTopicView((List<ShoppingTopicBean>) items);
        }
        return null;
    }

    /**
     * Returns the page index unchanged, so every index must lie in 0..3 to fit the four types
     * declared by getViewTypeCount.
     */
    @Override
    public int getItemViewType(int position) {
        return sections.get(position).getPageIndex();
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getCount() {
        return sections.size();
    }

    @Override
    public Object getItem(int position) {
        return sections.get(position).getItems();
    }

    /**
     * Rows of the same type share an id, because the id is the page index.
     */
    @Override
    public long getItemId(int position) {
        return sections.get(position).getPageIndex();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are built when no convertView is offered; a recycled view is returned as it is,
        // except a goods row, which shows another goods item.
        if (convertView == null || getItemViewType(position) == 2) {
            // For types 1 and 3 the builders hand back their cached view, so a rebuilt row is
            // still the same View object.
            convertView = createViewForSection(position);
        }
        return convertView;
    }


    /**
     * A topic image click sends the shared topicTrack; a goods click logs an analytics event with
     * the title tag and then sends the goods id tag as a string, which is "null" when the tag is
     * absent.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.topic_image) {

            Message msg = Message.obtain();
            msg.what = Constants.MessageCodes.OPEN_SPECIAL;
            msg.obj = topicTrack;
            MessageDispatcher.getInstance().sendMessage(msg);

        } else if (v.getId() == R.id.item_goods) {
            //统计
            Analytics.onEvent("product_sell", "spec", v.getTag(R.id.tag_panic_goods_title)+"");
            Message msg = Message.obtain();
            msg.what = Constants.MessageCodes.SHOW_PRODUCT_DETAIL;
            msg.obj = String.valueOf(v.getTag(R.id.tag_panic_goods_id));
            MessageDispatcher.getInstance().sendMessage(msg);
        }
    }

    /**
     * The category id comes from the tag of the tv_category TextView and the name from its text,
     * so each grid item must have that view with a non-null tag; the bean comes from the grid's
     * own adapter at the clicked position.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TextView categoryId = (TextView) view.findViewById(R.id.tv_category);
        CategoryItem categoryItem = new CategoryItem();
        categoryItem.id = categoryId.getTag().toString();
        categoryItem.name = categoryId.getText().toString();
        categoryItem.category = (ShoppingCategoryBean) parent.getAdapter().getItem(position);

        Message msg = Message.obtain();
        msg.what = Constants.MessageCodes.CATEGORY_CLICK;
        msg.obj = categoryItem;
        MessageDispatcher.getInstance().sendMessage(msg);
    }

    public void setDisplayed(boolean displayed) {

    }
}
