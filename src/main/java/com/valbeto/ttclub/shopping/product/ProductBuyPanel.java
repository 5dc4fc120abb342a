/*
 * Shows a panel for picking one SKU and a quantity of a product, then adding that choice to the
 * cart or buying it at once. onCreateContentView inflates the layout, wires the clicks and adds
 * one radio per SKU whose view id is the SKU id. SkuCheckedListener then writes skuId, skuSelected
 * and the name, stock and price views, so those members have package access. Mode 2 keeps only the
 * add-to-cart button and mode 3 only the buy button. Adding sends a CartRequest answered through
 * AddCartCallback; buying posts an OrderInfo in an OPEN_ORDER_MAIN message, or asks for login when
 * signed out.
 */
package com.valbeto.ttclub.shopping.product;

import android.content.Context;
import android.net.Uri;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.milemex.ttclub.R;
import com.valbeto.ttclub.account.session.AccountManager;
import com.valbeto.ttclub.bean.shop.ShoppingCarGoodsBean;
import com.valbeto.ttclub.bean.shop.ShoppingCarParamBean;
import com.valbeto.ttclub.bean.shop.ShoppingGoodsDetailBean;
import com.valbeto.ttclub.bean.shop.ShoppingSKUBean;
import com.valbeto.ttclub.framework.Constants;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.shopping.cart.CartRequest;
import com.valbeto.ttclub.shopping.order.model.OrderInfo;
import com.valbeto.ttclub.shopping.product.widget.FlowRadioGroup;
import com.valbeto.ttclub.stat.Analytics;
import com.valbeto.ttclub.util.DeviceInfo;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.StringUtils;
import com.valbeto.ttclub.util.ToastUtils;
import com.valbeto.ttclub.widget.BasePanel;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品购买弹出框
 *
 */
public class ProductBuyPanel extends BasePanel implements View.OnClickListener {
    /**
     * Package-visible because AddCartCallback uses it for its success toast.
     */
    Context context;
    private ShoppingGoodsDetailBean goodsDetail;
    private SimpleDraweeView productImage;
    /**
     * Reused for every radio built in buildSpecRadios; afterwards it holds the last one added.
     */
    private RadioButton radioButton;
    /**
     * Holds the most recent CartRequest; each add-to-cart call replaces it.
     */
    private CartRequest request;
    /**
     * Scratch value that buildSpecRadios rebuilds for each radio.
     */
    private LinearLayout.LayoutParams layoutParams;
    private TextView closeView;
    /**
     * These three views are written by SkuCheckedListener as well as by buildSpecRadios, so they
     * stay package-visible.
     */
    TextView chooseView;
    TextView countView;
    TextView priceView;
    private TextView addCartView;
    private FlowRadioGroup specGroup;
    private TextView reduceView;
    private TextView addCountView;
    private TextView confirmView;
    private TextView countText;
    /**
     * Starts at 1 to match the "1" that loadGoodsInfo puts in countText; the reduce handler never
     * lowers it below 1.
     */
    private int quantity = 1;
    /**
     * Gates the quantity buttons, add-to-cart and buy. It becomes true when there is a single SKU
     * or when the user checks one, and nothing here sets it back to false.
     */
    boolean skuSelected = false;
    List<ShoppingSKUBean> skuList;
    /**
     * 2 shows only the add-to-cart button and 3 only the buy button. Any other value shows both,
     * but the buy button then does nothing beyond the analytics call.
     */
    private int mode = 0;
    /**
     * Id of the chosen SKU, sent as the spec id to the cart and as skuId in the order.
     */
    int skuId;

    public ProductBuyPanel(Context context, ShoppingGoodsDetailBean goodsDetail, int mode) {
        super(context, false);
        this.context = context;
        this.goodsDetail = goodsDetail;
        this.mode = mode;
        initPanel();
    }

    @Override
    protected View onCreateContentView() {
        View contentView = View.inflate(context, R.layout.shopping_product_detail_buy_main, null);
        bindViews(contentView);
        loadGoodsInfo();
        return contentView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Example: with the quantity at 1 the count would be 0, so the method returns and both
            // the text and the quantity stay at 1.
            case R.id.tv_num_reduce:
                if (skuSelected) {
                    int count = getQuantity() - 1;
                    if (count < 1) {
                        return;
                    }
                    // countText and quantity are updated together because add-to-cart reads the
                    // text while buildOrder reads the quantity.
                    countText.setText(count + "");
                    setQuantity(count);
                }
                break;
            case R.id.tv_num_add:
                if (skuSelected) {
                    // No upper limit, such as the SKU's stock, is checked here.
                    int count = getQuantity() + 1;
                    countText.setText(count + "");
                    setQuantity(count);
                }
                break;
            case R.id.window_tv_close:
                hidePanel();
                break;
            case R.id.window_btn_add_car:
                // The panel closes before the request starts, so the outcome appears only as a
                // toast from AddCartCallback. This case does not check the mode; the button is
                // hidden in mode 3.
                if (skuSelected) {
                    hidePanel();
                    ShoppingCarParamBean shoppingCarParamBean = new ShoppingCarParamBean();
                    shoppingCarParamBean.setGoodsId(goodsDetail.getGoodsId() + "");
                    shoppingCarParamBean.setSpecId(skuId + "");
                    shoppingCarParamBean.setGoodsCount(countText.getText() + "");
                    addToCart(shoppingCarParamBean);
                } else {
                    ToastUtils.showToast(context, R.string.shopping_product_add_shopping_car_remind_text);
                }
                // Recorded on every click, whether or not a SKU was chosen.
                Analytics.onPageStart("product_detail_addtocart");
                break;
            case R.id.window_btn_confirm:
                // The buy button is hidden in mode 2 anyway. Modes other than 2 and 3 also reach
                // this case and do nothing but the analytics call.
                if (mode == 2) {
                    // 加入购物车模式下不处理
                } else if (mode == 3) {
                    if (!skuSelected) {
                        ToastUtils.showToast(context, R.string.shopping_product_add_shopping_car_remind_text);
                    } else {
                        hidePanel();
                        // Checked after hiding, so the panel is gone in both outcomes.
                        boolean hasLogin = AccountManager.getInstance().isLoggedIn();
                        if (hasLogin) {
                            Message msgBuyImmediately = Message.obtain();
                            msgBuyImmediately.what = Constants.MessageCodes.OPEN_ORDER_MAIN;
                            // The OrderInfo travels as the message object to whatever handles
                            // OPEN_ORDER_MAIN.
                            msgBuyImmediately.obj = buildOrder();
                            MessageDispatcher.getInstance().sendMessage(msgBuyImmediately);
                        } else {
                            MessageDispatcher.getInstance().sendMessage(Constants.MessageCodes.SHOW_LOGIN_WINDOW);
                        }
                    }
                }
                Analytics.onPageStart("product_detail_purchase");
                break;
        }
    }

    /**
     * Builds a one-item order from the goods, skuId and quantity, with a single
     * ShoppingCarGoodsBean describing that line.
     */
    private OrderInfo buildOrder() {
        OrderInfo o = new OrderInfo();
        o.goodsCount = getQuantity();
        o.goodsId = goodsDetail.getGoodsId();
        //秒杀
        if (StringUtils.toInt(goodsDetail.getIsPanicShopping()) == 0) {
            o.panicShoppingId = 0;
        } else {
            // Any isPanicShopping value other than 0 takes the id from getPanicShopping(); a value
            // of 0 leaves panicShoppingId at 0.
            o.panicShoppingId = goodsDetail.getPanicShopping().getPanicShoppingId();
        }
        o.skuId = skuId;

        List<ShoppingCarGoodsBean> goodsList = new ArrayList<ShoppingCarGoodsBean>();

        ShoppingCarGoodsBean shoppingCarGoodsBean = new ShoppingCarGoodsBean();
        shoppingCarGoodsBean.setGoodsCount(getQuantity() + "");
        shoppingCarGoodsBean.setGoodsId(goodsDetail.getGoodsId() + "");
        shoppingCarGoodsBean.setSalePrice(goodsDetail.getSalePrice());
        // Copies whatever chooseView shows. That includes the prefix buildSpecRadios adds for a
        // single SKU, or just the name once SkuCheckedListener has set it.
        shoppingCarGoodsBean.setSpecName(chooseView.getText() + "");
        shoppingCarGoodsBean.setThumbUrl(goodsDetail.getThumbUrl());
        shoppingCarGoodsBean.setIsPanicShopping(goodsDetail.getIsPanicShopping());
        shoppingCarGoodsBean.setDescription(goodsDetail.getDescription());
        shoppingCarGoodsBean.setTitle(goodsDetail.getTitle());

        goodsList.add(shoppingCarGoodsBean);

        o.setGoodsList(goodsList);
        return o;
    }

    /**
     * Looks up the views and makes this panel the click listener for close, minus, plus,
     * add-to-cart and buy. The mode then relabels one action button and hides the other.
     */
    private void bindViews(View view) {
        productImage = (SimpleDraweeView) view.findViewById(R.id.window_product_img);
        closeView = (TextView) view.findViewById(R.id.window_tv_close);
        closeView.setOnClickListener(this);
        chooseView = (TextView) view.findViewById(R.id.window_choose);
        countView = (TextView) view.findViewById(R.id.window_count);
        specGroup = (FlowRadioGroup) view.findViewById(R.id.window_btn_spec);
        reduceView = (TextView) view.findViewById(R.id.tv_num_reduce);   //减一
        reduceView.setOnClickListener(this);
        addCountView = (TextView) view.findViewById(R.id.tv_num_add);  //加一
        addCountView.setOnClickListener(this);
        addCartView = (TextView) view.findViewById(R.id.window_btn_add_car);
        addCartView.setOnClickListener(this);
        confirmView = (TextView) view.findViewById(R.id.window_btn_confirm);
        confirmView.setOnClickListener(this);
        priceView = (TextView) view.findViewById(R.id.window_price);
        countText = (TextView) view.findViewById(R.id.tv_num);
        if (mode == 3) {
            confirmView.setText("确定购买");
            addCartView.setVisibility(View.GONE);
        }
        if (mode == 2) {
            addCartView.setText("确定加入");
            confirmView.setVisibility(View.GONE);
        }
    }

    /**
     * 加载商品信息
     */
    private void loadGoodsInfo() {
        // With no goods detail nothing is loaded, skuList stays null and no SKU can be chosen.
        if (goodsDetail != null) {
            // Matches the initial quantity of 1.
            countText.setText("1");
            skuList = goodsDetail.getSku();
            productImage.setImageURI(Uri.parse(goodsDetail.getThumbUrl()));
            buildSpecRadios();
            // Attached after the radios exist. For a lone SKU, buildSpecRadios has already filled
            // the views and selected it.
            specGroup.setOnCheckedChangeListener(new SkuCheckedListener(this));
        }
    }

    /**
     * 构建商品详情规格子项
     */
    private void buildSpecRadios() {
        // Read once and used to size every radio below.
        int minSide = DeviceInfo.minSideDp;
        int maxSide = DeviceInfo.maxSideDp;

        for (int i = 0; i < skuList.size(); i++) {
            radioButton = new RadioButton(context);
            // Only a lone SKU is pre-selected and shown. With two or more, nothing is chosen and
            // skuSelected stays false until the user checks one.
            if (skuList.size() == 1) {
                chooseView.setText("已选：" + skuList.get(i).getName());
                countView.setText("库存" + skuList.get(i).getSurplusCount() + "件");
                priceView.setText("￥" + skuList.get(i).getPrice());
                radioButton.setChecked(true);
                skuSelected = true;
                skuId = skuList.get(i).getSkuId();
            }
            // The radio's view id is the SKU id; SkuCheckedListener relies on this to map the
            // checked id back to an entry in skuList.
            radioButton.setId(skuList.get(i).getSkuId());
            radioButton.setText(skuList.get(i).getName());
            radioButton.setBackgroundResource(R.drawable.buy_panel_radio);
            radioButton.setTextAppearance(context, R.style.buyWindowRadioText);

            // 根据屏幕分辨率设置radio边距和padding参数
            layoutParams = null;
            // The four ranges do not overlap, so at most one branch sets the values. Example:
            // minSide 360 with maxSide 640 matches only this branch (margins 15, padding 15 by 8),
            // and 720 by 1280 matches only the third. 720 by 1920 matches none, because the last
            // branch needs a minSide above 720, so it falls to the default below.
            if (minSide <= 480 && maxSide <= 800) {
                layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(15, 20, 0, 20);
                radioButton.setPadding(15, 8, 15, 8);
            }
            if (minSide < 720 && maxSide > 800) {
                layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(15, 20, 0, 20);
                radioButton.setPadding(15, 8, 15, 8);
            }
            if (minSide >= 720 && maxSide > 800 && maxSide <= 1280) {
                layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(20, 20, 0, 20);
                radioButton.setPadding(25, 15, 25, 15);
            }
            if (minSide > 720 && maxSide > 1280) {
                layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(30, 30, 0, 30);
                radioButton.setPadding(35, 20, 35, 20);
            }
            // Applies only while the field is still unset, that is when no size branch above
            // matched for this radio.
            if (layoutParams == null) {
                layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(20, 20, 0, 20);
                radioButton.setPadding(25, 15, 25, 15);
            }

            radioButton.setLayoutParams(layoutParams);
            // A transparent button drawable removes the radio circle, so only the background
            // drawable shows the checked state.
            radioButton.setButtonDrawable(context.getResources().getDrawable(android.R.color.transparent));
            radioButton.setGravity(Gravity.CENTER);
            // Set after setTextAppearance, so this size replaces the one from the style.
            radioButton.setTextSize(14);
            specGroup.addView(radioButton);
        }
    }

    /*加入购物车*/
    private void addToCart(ShoppingCarParamBean shoppingCarParamBean) {
        // Creates a new CartRequest per call; the request reports back to this panel through
        // AddCartCallback.
        request = new CartRequest(shoppingCarParamBean);
        request.start(new AddCartCallback(this));
    }

    /**
     * Package-visible and final for AddCartCallback. Each listed code shows its own message
     * string, and -1000 shows the network retry message; any other code shows nothing.
     */
    final void showAddCartError(int error) {
        if (error == 100) {
            ToastUtils.showToast(context, ResourceUtils.getString2(R.string.shopping_car_error_type_fail), Toast.LENGTH_SHORT);
        } else if (error == 604) {
            ToastUtils.showToast(context, ResourceUtils.getString2(R.string.shopping_car_error_type_less), Toast.LENGTH_SHORT);
        } else if (error == 601) {
            ToastUtils.showToast(context, ResourceUtils.getString2(R.string.shopping_car_error_type_no_have), Toast.LENGTH_SHORT);
        } else if (error == 603) {
            ToastUtils.showToast(context, ResourceUtils.getString2(R.string.shopping_car_error_type_too_much), Toast.LENGTH_SHORT);
        } else if (error == -1000) {
            ToastUtils.showToast(context, ResourceUtils.getString2(R.string.homepage_network_error_retry), Toast.LENGTH_SHORT);
        }
    }

    public int getQuantity() {
        return quantity;
    }

    /**
     * Changes only the field, so a caller must also update countText: add-to-cart sends the text
     * while buildOrder sends this value.
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
