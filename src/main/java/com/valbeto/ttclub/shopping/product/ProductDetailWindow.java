/*
 * Shows one goods item as a page. OnClick requests the goods detail and the cart count.
 * GoodsDetailCallback passes the detail to onGoodsLoaded or switches loadingLayout to its network
 * error page. onGoodsLoaded fills the views and starts the flash sale countdown. The cart count is
 * requested again at window state 2 and on each SHOPPING_CAR_REFRESH event. It comes back through
 * onCountUpdated or onEmpty, which set the red tip of the title bar's cart item. The buy buttons
 * do nothing until goodsDetail is set; the comments button needs only goodsId.
 */
package com.valbeto.ttclub.shopping.product;

import android.content.Context;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.shop.ShoppingGoodsDetailBean;
import com.valbeto.ttclub.bean.shop.json2bean.JTBShoppingGoodsDetail;
import com.valbeto.ttclub.framework.ActionListener;
import com.valbeto.ttclub.framework.BasePage;
import com.valbeto.ttclub.framework.Constants.ActionCodes;
import com.valbeto.ttclub.framework.Constants.EventType;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.framework.Event;
import com.valbeto.ttclub.framework.EventBus;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.framework.ui.TitleBar;
import com.valbeto.ttclub.framework.ui.TitleBarActionItem;
import com.valbeto.ttclub.network.HttpClient;
import com.valbeto.ttclub.network.HttpMethod;
import com.valbeto.ttclub.network.NetworkManager;
import com.valbeto.ttclub.shopping.cart.CartRequest;
import com.valbeto.ttclub.shopping.widget.ShoppingCountdownView;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.StringUtils;
import com.valbeto.ttclub.widget.LoadingLayout;
import com.valbeto.ttclub.widget.PriceView;

import java.util.ArrayList;

/**
 * 商品详情: the goods, its price and flash sale, the way to its reviews, and the buy panel for
 * adding to the cart (mode 2) or buying now (mode 3). The title bar's cart shows the cart count.
 */
public class ProductDetailWindow extends BasePage implements View.OnClickListener,
        LoadingLayout.OnBtnClickListener, CartRequest.CartCountCallback {

    /**
     * Sent in the detail request and with the comments message.
     */
    private final String goodsId;
    /**
     * Null until onGoodsLoaded runs; onClick checks it before opening the buy panel.
     */
    ShoppingGoodsDetailBean goodsDetail;
    private TitleBarActionItem cartItem;
    /**
     * Package-visible so GoodsDetailCallback can switch it to the network error page.
     */
    LoadingLayout loadingLayout;
    private SimpleDraweeView imageView;
    private TextView titleView;
    private PriceView priceView;
    private ShoppingCountdownView countdownView;
    private TextView descriptionView;

    public ProductDetailWindow(Context context, ActionListener listener, String goodsId) {
        super(context, listener);
        this.goodsId = goodsId;
        setTitle(R.string.shop_product_detail_title);
        cartItem = new TitleBarActionItem(context);
        cartItem.setDrawable(ResourceUtils.getDrawable2(R.drawable.shopping_cart));
        // onTitleBarActionItemClick checks this id to open the cart.
        cartItem.setItemId(ActionCodes.CART);
        ArrayList<TitleBarActionItem> items = new ArrayList<>(1);
        items.add(cartItem);
        ((TitleBar) getTitleBar()).setActionItems(items);

        View view = View.inflate(context, R.layout.shop_product_detail, null);
        getBaseLayer().addView(view, getContentLPForBaseLayer());
        loadingLayout = (LoadingLayout) view.findViewById(R.id.shop_detail_loading);
        loadingLayout.setBtnOnClickListener(this);
        imageView = (SimpleDraweeView) view.findViewById(R.id.shop_detail_img);
        titleView = (TextView) view.findViewById(R.id.shop_detail_title);
        priceView = (PriceView) view.findViewById(R.id.shop_detail_price);
        countdownView = (ShoppingCountdownView) view.findViewById(R.id.shop_detail_countdown);
        descriptionView = (TextView) view.findViewById(R.id.shop_detail_description);
        view.findViewById(R.id.shop_detail_comments).setOnClickListener(this);
        view.findViewById(R.id.shop_detail_add_cart).setOnClickListener(this);
        view.findViewById(R.id.shop_detail_buy).setOnClickListener(this);
        // Subscribed here and unsubscribed at window state 13, so refresh events update the count
        // until then.
        EventBus.getInstance().subscribe(this, EventType.SHOPPING_CAR_REFRESH);
    }

    @Override
    protected void onWindowStateChange(int state) {
        super.onWindowStateChange(state);
        // State 1 starts the load of goods and count; state 2 only refreshes the cart count.
        if (state == 1) {
            OnClick();
        } else if (state == 2) {
            new CartRequest().requestCartCount(this);
        } else if (state == 13) {
            EventBus.getInstance().unsubscribe(this, EventType.SHOPPING_CAR_REFRESH);
        }
    }

    @Override
    public void notify(Event event) {
        super.notify(event);
        if (event.what == EventType.SHOPPING_CAR_REFRESH) {
            new CartRequest().requestCartCount(this);
        }
    }

    /**
     * Loads (or, from the error page, reloads) the goods and the cart count.
     */
    @Override
    public void OnClick() {
        loadingLayout.setDefaultLoading();
        HttpClient client = NetworkManager.createDefaultClient();
        client.setHeader("a", "goodsDetail");
        client.setHeader("goodsId", goodsId);
        client.requestAs("http://api.mall.example/mall.php", HttpMethod.POST, JTBShoppingGoodsDetail.class,
                new GoodsDetailCallback(this));
        // The count request runs beside the detail request, so the red tip can update before the
        // goods arrive, or even when they fail.
        new CartRequest().requestCartCount(this);
    }

    void onGoodsLoaded(ShoppingGoodsDetailBean detail) {
        goodsDetail = detail;
        loadingLayout.hide();
        // With no thumbnail URL the image view keeps whatever it showed before.
        if (StringUtils.isNotEmpty(detail.getThumbUrl())) {
            imageView.setImageURI(Uri.parse(detail.getThumbUrl()));
        }
        titleView.setText(detail.getTitle());
        priceView.setText(detail.getSalePrice());
        descriptionView.setText(detail.getDescription());
        // The countdown shows only when the flag parses to a non-zero number and the flash sale
        // data is present; it starts from the remaining seconds parsed to a long.
        if (StringUtils.toInt(detail.getIsPanicShopping()) != 0 && detail.getPanicShopping() != null) {
            countdownView.setVisibility(View.VISIBLE);
            countdownView.setStartTime(StringUtils.toLong(detail.getPanicShopping().getSurplusSeconds()));
            countdownView.resume();
        } else {
            countdownView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Comments open by goodsId, so they work before the detail loads.
        if (id == R.id.shop_detail_comments) {
            Message msg = Message.obtain();
            msg.what = MessageCodes.SHOW_PRODUCT_COMMENTS;
            msg.obj = goodsId;
            MessageDispatcher.getInstance().sendMessage(msg);
        } else if (goodsDetail != null) {
            // The buy button opens the panel in mode 3 and the add-to-cart button in mode 2; taps
            // before the detail arrives are ignored.
            new ProductBuyPanel(getContext(), goodsDetail, id == R.id.shop_detail_buy ? 3 : 2).showPanel();
        }
    }

    @Override
    public void onTitleBarActionItemClick(int itemId) {
        if (itemId == ActionCodes.CART) {
            MessageDispatcher.getInstance().sendMessage(MessageCodes.SHOW_CART);
        }
    }

    @Override
    public void onCountUpdated(int count) {
        // A count of 3 shows a red tip reading "3"; 0 or less hides the tip and clears its text.
        cartItem.setRedTipVisibility(count > 0);
        cartItem.setRedTipText(count > 0 ? String.valueOf(count) : "");
    }

    @Override
    public void onEmpty(int error) {
        // A failed count request is shown as an empty cart.
        onCountUpdated(0);
    }
}
