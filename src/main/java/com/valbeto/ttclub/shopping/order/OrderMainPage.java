/*
 * Builds the order confirmation page and drives it through a chain of asynchronous requests.
 * reloadOrder clears the list and fetches the address; that callback adds the address and goods
 * rows, which then request the balance. The balance callback adds the balance row, sets the
 * payable total and refreshes the list, so rows appear in the order address, goods, balance.
 * Confirming the pay dialog submits the order, and the submit callback stores the new order's id,
 * number and amount in OrderGlobals, starts Alipay or WeChat payment and closes the page.
 */
package com.valbeto.ttclub.shopping.order;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.shop.ShoppingCarGoodsBean;
import com.valbeto.ttclub.bean.shop.json2bean.JTBShoppingAddress;
import com.valbeto.ttclub.bean.shop.json2bean.JTBShoppingDirectBalance;
import com.valbeto.ttclub.bean.shop.json2bean.JTBShoppingOrderNum;
import com.valbeto.ttclub.common.OrderGlobals;
import com.valbeto.ttclub.framework.ActionListener;
import com.valbeto.ttclub.framework.BaseDialog;
import com.valbeto.ttclub.framework.BasePage;
import com.valbeto.ttclub.framework.Constants;
import com.valbeto.ttclub.framework.DeviceManager;
import com.valbeto.ttclub.framework.Event;
import com.valbeto.ttclub.framework.EventBus;
import com.valbeto.ttclub.network.ResultCallback;
import com.valbeto.ttclub.alipay.AlipayPayment;
import com.valbeto.ttclub.wxpay.WxPayManager;
import com.valbeto.ttclub.shopping.order.adapter.OrderAdapter;
import com.valbeto.ttclub.shopping.order.data.AddressService;
import com.valbeto.ttclub.shopping.order.model.OrderInfo;
import com.valbeto.ttclub.shopping.order.model.OrderItem;
import com.valbeto.ttclub.shopping.order.pay.OrderPayDialog;
import com.valbeto.ttclub.stat.Analytics;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.StringUtils;
import com.valbeto.ttclub.util.ToastUtils;
import com.valbeto.ttclub.widget.AlphaTextView;
import com.valbeto.ttclub.widget.LoadingLayout;
import com.valbeto.ttclub.widget.LoadingLayout.OnBtnClickListener;
import com.valbeto.ttclub.widget.dialog.GenericDialog;
import com.valbeto.ttclub.widget.dialog.IDialogOnClickListener;
import com.valbeto.ttclub.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class OrderMainPage extends BasePage implements OnClickListener,
        OnBtnClickListener, IDialogOnClickListener
{

    /**
     * Order being confirmed, passed in by the constructor and filled in as the steps run:
     * addressId by the address callback, totalPrice and goodsPrice by addBalanceItem, and remark
     * and payType from the UI.
     */
    OrderInfo orderData;

    /**
     * Rows shown by orderAdapter. Each OrderItem has a type (0 address, 1 goods, 2 balance) and a
     * one-element item list. Callbacks append to it, and onNetworkError uses its emptiness to tell
     * whether anything has loaded.
     */
    public List<OrderItem> orders = new ArrayList<OrderItem>();

    private OrderListView listView;

    public TextView amountPayableText;

    private EditText messageInput;

    private AlphaTextView commitButton;

    private OrderPayDialog payDialog;

    /**
     * Shown while an order is being created; both submit callbacks dismiss it on success and on
     * error.
     */
    LoadingDialog loadingDialog;

    private AddressService orderService;

    /**
     * Full-area loading view, hidden on address success and in addBalanceItem; its retry button
     * calls OnClick, which reloads.
     */
    LoadingLayout loadingLayout;

    private OrderAdapter orderAdapter;

    private Activity activity;

    private BaseDialog self;

    private ImageView wxIcon;
    private ImageView zfbIcon;

    public OrderMainPage(Context context, ActionListener callback,
            OrderInfo orderInfo)
    {
        super(context, callback);

        this.activity = (Activity) context;
        self = this;
        orderData = orderInfo;
        initViews();
    }

    private void initViews()
    {
        setTitle(ResourceUtils.getString2(R.string.order_main));

        View v = View.inflate(activity, R.layout.order_main, null);
        getBaseLayer().addView(v, getContentLPForBaseLayer());

        loadingLayout = (LoadingLayout) findViewById(R.id.order_main_loading);
        loadingLayout.setDefaultLoading();
        loadingLayout.setBtnOnClickListener(this);

        listView = (OrderListView) findViewById(R.id.order_main_list);
        orderAdapter = new OrderAdapter(activity, orders);
        listView.setAdapter(orderAdapter);

        amountPayableText = (TextView) findViewById(R.id.order_main_amount_payable);

        commitButton = (AlphaTextView) findViewById(R.id.order_main_commit);
        commitButton.setOnClickListener(this);

        payDialog = new OrderPayDialog(activity, createPayDialogView());
        payDialog.setOnClickListener(this);

        // Alipay is the starting choice, matching the icon marks set in createPayDialogView.
        orderData.payType = OrderPayDialog.PAY_TYPE_ZFB;
        loadingDialog = new LoadingDialog(activity);
        loadingDialog.setMessage(R.string.order_pay_init);
        messageInput = (EditText) findViewById(R.id.order_main_message);
        
        Analytics.onPageStart("product_order_confirm");
    }

    private void reloadOrder()
    {
        // Both are cleared before refetching, so a reload after an address event does not append a
        // second set of rows.
        orderAdapter.clear();
        orders.clear();
        // orderService is first assigned here, so every request method below needs reloadOrder to
        // have run first.
        orderService = AddressService.getInstance();
        fetchAddress(orderData);
    }

    public void refreshList()
    {
        orderAdapter.notifyDataSetChanged();
        listView.resizeToContent();
    }
    
    private View createPayDialogView()
    {
        View customView = View.inflate(activity, R.layout.order_dialog_pay,
                null);
        ((TextView) customView.findViewById(R.id.tv_zfb)).setOnClickListener(this);
        ((TextView) customView.findViewById(R.id.tv_wx)).setOnClickListener(this);
        zfbIcon = (ImageView) customView.findViewById(R.id.iv_zfb);
        zfbIcon.setSelected(true);
        wxIcon = (ImageView) customView.findViewById(R.id.iv_wx);
        wxIcon.setSelected(false);
        return customView;
    }

    private void selectPayType(int type)
    {
        payDialog.defaultOption = type;

        wxIcon.setSelected(payDialog.defaultOption == OrderPayDialog.PAY_TYPE_WX);
        zfbIcon.setSelected(payDialog.defaultOption == OrderPayDialog.PAY_TYPE_ZFB);
    }

    @Override
    protected void onWindowStateChange(int oldState)
    {
        super.onWindowStateChange(oldState);
        // Loading first starts here, when the window leaves state 1; the subscriptions made here
        // are undone when it leaves state 13.
        if (oldState == 1)
        {
            EventBus.getInstance().subscribe(this, Constants.EventType.ADDRESS_CHANGED);
            EventBus.getInstance().subscribe(this, Constants.EventType.ADDRESS_SELECTED);
            reloadOrder();
        }
        else if (oldState == 13)
        {
            EventBus.getInstance().unsubscribe(this, Constants.EventType.ADDRESS_CHANGED);
            EventBus.getInstance().unsubscribe(this, Constants.EventType.ADDRESS_SELECTED);
            DeviceManager.getInstance().hideSoftInput();
        }
    }

    @Override
    public void notify(Event event)
    {
        // Either address event rebuilds all rows from a fresh address request.
        if ((event.what == Constants.EventType.ADDRESS_CHANGED)
                || (event.what == Constants.EventType.ADDRESS_SELECTED))
        {
            reloadOrder();
        }
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.order_main_commit)
        {
            // addressId is set only in OrderAddressCallback.onSuccess, so after error 100 commit
            // stays blocked unless addressId was already non-zero.
            if (orderData.addressId == 0)
            {
                ToastUtils.showToast(activity,ResourceUtils.getString2(R.string.order_no_address_msg));
            }
            else
            {
                payDialog.show();
            }
        }
        else if (v.getId() == R.id.tv_zfb)
        {
            // payType and the dialog's defaultOption are kept in step here; onOrderCreated reads
            // the dialog's option when choosing the payment.
            selectPayType(OrderPayDialog.PAY_TYPE_ZFB);
            orderData.payType = OrderPayDialog.PAY_TYPE_ZFB;
        }
        else if (v.getId() == R.id.tv_wx)
        {
            selectPayType(OrderPayDialog.PAY_TYPE_WX);
            orderData.payType = OrderPayDialog.PAY_TYPE_WX;
        }
    }

    @Override
    public void OnClick()
    {
        reloadOrder();
    }

    @Override
    public boolean onDialogClick(GenericDialog dialog, int which, Object userData)
    {
        // 144471: cancel, 144470: confirm
        if (which == 144471)
        {
            dialog.dismiss();
        }
        else if (which == 144470)
        {
            // 提交订单
            orderData.remark = "" + messageInput.getText();
            Analytics.onPageStart("product_purchase");
            // Virtual orders use the createVirtualOrder request; the test is the same one used
            // when the balance was fetched.
            if (isVirtualOrder(orderData))
            {
                submitVirtualOrder(orderData);
            }
            else
            {
                submitOrder(orderData);
            }
        }
        return false;
    }

    // 请求地址
    private void fetchAddress(OrderInfo orderData)
    {
        orderService.getAddress(new OrderAddressCallback(this, orderData));
    }
    
    /**
     * A null address is replaced by an empty JTBShoppingAddress, so a type-0 row is always added.
     */
    void addAddressItem(JTBShoppingAddress address)
    {
        List<Object> addrItemList = new ArrayList<Object>();
        if (address == null)
        {
            address = new JTBShoppingAddress();
        }

        addrItemList.add(address);
        OrderItem items = new OrderItem();
        items.setType(0);
        items.setItems(addrItemList);
        orders.add(items);
    }
    
    void addGoodsItems(OrderInfo orderData)
    {
        // Adds one type-1 row per goods entry, after the address row.
        for (ShoppingCarGoodsBean goods : orderData.getGoodsList())
        {
            List<Object> itemList = new ArrayList<Object>();
            itemList.add(goods);
            OrderItem items = new OrderItem();
            items.setType(1);
            items.setItems(itemList);
            orders.add(items);
        }

        // The balance request starts only after all goods rows are added, so the balance row ends
        // up last.
        if (isVirtualOrder(orderData))
        {
            fetchDirectBalance(orderData);
        }
        else
        {
            fetchBalance(orderData);
        }
    }

    private boolean isVirtualOrder(OrderInfo orderData)
    {
        // An empty item id on the first goods entry marks the whole order as virtual. Only that
        // entry is checked, and the goods list must not be empty.
        ShoppingCarGoodsBean bean = orderData.getGoodsList().get(0);
        return StringUtils.isEmpty(bean.getItemId());
    }

    private void fetchDirectBalance(OrderInfo orderData)
    {
        orderService.getDirectBalance(orderData, new OrderBalanceCallback(this));
    }

    private void fetchBalance(OrderInfo orderData)
    {
        orderService.getBalance(orderData, new OrderBalanceRetryCallback(this));
    }

    void addBalanceItem(JTBShoppingDirectBalance balance)
    {
        // The full-area loader may still be showing here if the address request ended with error
        // 100.
        loadingLayout.hide();
        List<Object> balItemList = new ArrayList<Object>();
        balItemList.add(balance);
        OrderItem item = new OrderItem();
        item.setType(2);
        item.setItems(balItemList);
        orders.add(item);

        // totalPrice is kept as text, both for display and for onOrderCreated, which parses it as
        // a double.
        String totalPrice = balance.getData().getTotalPrice();
        Spanned spannableString;
        spannableString = Html.fromHtml(String.format(
                ResourceUtils.getString2(R.string.order_amount_payable),
                totalPrice));
        amountPayableText.setText(spannableString);
        orderData.totalPrice = totalPrice;
        
        orderData.goodsPrice = balance.getData().getGoodsPrice();
        // The list is refreshed here, after the balance row, which is the last step of the chain.
        refreshList();
    }
    
    public void submitOrder(OrderInfo data)
    {
        loadingDialog.show();
        orderService.createOrder(data, (ResultCallback) new OrderSubmitCallback(this));
    }
    
    public void submitVirtualOrder(OrderInfo data)
    {
        loadingDialog.show();
        orderService.createVirtualOrder(data, (ResultCallback) new OrderSubmitRetryCallback(this));
    }

    void showPostError(int errorCode)
    {
        // Codes 604 to 608 each map to their own string resource, and 106 to the frozen-account
        // message. Any other code gets the generic retry toast.
        if (errorCode == 604)
        {
            ToastUtils
                    .showToast(activity,
                            R.string.order_post_error_604);
        }
        else if (errorCode == 605)
        {
            ToastUtils
                    .showToast(activity,
                            R.string.order_post_error_605);
        }
        else if (errorCode == 606)
        {
            ToastUtils
                    .showToast(activity,
                            R.string.order_post_error_606);
        }
        else if (errorCode == 607)
        {
            ToastUtils
                    .showToast(activity,
                            R.string.order_post_error_607);
        }
        else if (errorCode == 608)
        {
            ToastUtils
                    .showToast(activity,
                            R.string.order_post_error_608);
        }
        else if (errorCode == 106)
        {
            ToastUtils.showToast(activity,
                    R.string.community_frozen_account);
        }
        else
        {
            ToastUtils.showToast(activity,
                    R.string.shopping_network_error_retry);
        }
    }
    
    void onOrderCreated(JTBShoppingOrderNum orderNum)
    {
        // OrderFailedPage and OrderSuccessPage read these globals when they are built.
        OrderGlobals.orderId = orderNum.getData().getOrderId();
        OrderGlobals.orderNo = orderNum.getData().getOrderNo();
        // totalPrice must be numeric text: "25.80" gives 25.8, while non-numeric text makes
        // parseDouble throw NumberFormatException.
        OrderGlobals.amountPayable = Double.parseDouble(orderData.totalPrice);

        // If the dialog's option matches neither type, no payment starts, but the page still
        // closes.
        if (payDialog.defaultOption == OrderPayDialog.PAY_TYPE_WX)
        {
            WxPayManager payment = new WxPayManager(activity);
            payment.requestPrepay();
        }
        else if (payDialog.defaultOption == OrderPayDialog.PAY_TYPE_ZFB)
        {
            AlipayPayment alipay = new AlipayPayment(activity);
            alipay.pay();
        }

        actionListener.onWindowExit(self, true);
    }
    
    void onNetworkError(int errorCode)
    {
        // -1000: no network
        if (orders.isEmpty() && (errorCode == -1000))
        {
            loadingLayout.setDefaultNetworkError(true);
        }
        else
        {
            ToastUtils.showToast(activity,
                    R.string.shopping_network_error_retry);
        }
    }
}
