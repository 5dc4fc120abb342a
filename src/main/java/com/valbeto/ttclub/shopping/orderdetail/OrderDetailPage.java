/*
 * Shows one order's details as a RecyclerView list with status-dependent action buttons, and
 * drives the cancel, confirm-receipt, delete, pay, review and customer-contact flows. Data comes
 * from OrderDetailApi: getOrderDetail passes an OrderDetailCallback that fills items and calls
 * refreshList, while order actions go through OrderChangeCallback. The orderStatus field records
 * which button the user last pressed, and onDialogClick reads it to choose the request once a
 * dialog is confirmed. Several fields are package-private so these callbacks can update the page.
 * Order-state events are subscribed in window state 1 and unsubscribed in state 13.
 */
package com.valbeto.ttclub.shopping.orderdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.account.review.model.ReviewOrderInfo;
import com.valbeto.ttclub.account.session.ChatLauncher;
import com.valbeto.ttclub.bean.account.DialogIDBean;
import com.valbeto.ttclub.bean.account.LetterChatParamBean;
import com.valbeto.ttclub.bean.account.MessageDialogs;
import com.valbeto.ttclub.bean.shop.ShoppingOrderDetailGoodsBean;
import com.valbeto.ttclub.common.OrderGlobals;
import com.valbeto.ttclub.framework.ActionListener;
import com.valbeto.ttclub.framework.BaseDialog;
import com.valbeto.ttclub.framework.BasePage;
import com.valbeto.ttclub.framework.Event;
import com.valbeto.ttclub.framework.EventBus;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.framework.Constants.ActionCodes;
import com.valbeto.ttclub.framework.Constants.EventType;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.framework.ui.TitleBar;
import com.valbeto.ttclub.framework.ui.TitleBarActionItem;
import com.valbeto.ttclub.alipay.AlipayPayment;
import com.valbeto.ttclub.wxpay.WxPayManager;
import com.valbeto.ttclub.shopping.order.model.OrderPayMessage;
import com.valbeto.ttclub.shopping.order.pay.OrderPayDialog;
import com.valbeto.ttclub.shopping.orderdetail.adapter.OrderDetailAdapter;
import com.valbeto.ttclub.shopping.orderdetail.data.OrderDetailApi;
import com.valbeto.ttclub.shopping.orderdetail.data.OrderDetailItem;
import com.valbeto.ttclub.shopping.orderdetail.dialog.OrderConfirmDialog;
import com.valbeto.ttclub.stat.Analytics;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.ToastUtils;
import com.valbeto.ttclub.widget.ActionSheetPanel;
import com.valbeto.ttclub.widget.AlphaTextView;
import com.valbeto.ttclub.widget.LoadingLayout;
import com.valbeto.ttclub.widget.dialog.GenericDialog;
import com.valbeto.ttclub.widget.dialog.IDialogOnClickListener;
import com.valbeto.ttclub.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailPage extends BasePage implements View.OnClickListener, ChatLauncher.OnChatListener,
        ActionSheetPanel.OnActionSheetClickListener, LoadingLayout.OnBtnClickListener, IDialogOnClickListener {

    /**
     * Package-visible so OrderDetailCallback can hide it when data arrives; onRequestError also
     * uses it to show the network error state.
     */
    LoadingLayout loadingLayout;

    private ActionSheetPanel sheetPanel;
    /**
     * Total price string from the last detail reply. It stays null until a detail load succeeds,
     * and payOrder parses it as a double.
     */
    String price;
    /**
     * 订单信息列表
     */
    private RecyclerView recyclerView;

    private OrderDetailAdapter adapter;

    /**
     * 支付方式选择面板
     */
    private OrderPayDialog payChannelSheet;

    /**
     * Selection icons inside the pay dialog view; selectPayWay keeps them in step with the chosen
     * channel.
     */
    private ImageView aliPayIcon;

    private ImageView wxPayIcon;

    /**
     * 取消订单
     */
    private AlphaTextView cancelButton;

    /**
     * 删除订单
     */
    private AlphaTextView deleteButton;

    /**
     * 确认收货
     */
    private AlphaTextView receiveButton;

    /**
     * 立即评价
     */
    private AlphaTextView reviewButton;

    /**
     * 支付
     */
    private AlphaTextView payButton;

    /**
     * 订单详情接口
     */
    private OrderDetailApi itemManager;

    private LoadingDialog loadingDialog;

    /**
     * 订单操作确认框
     */
    private OrderConfirmDialog confirmDialog;

    /**
     * Row list shared by reference with the adapter; OrderDetailCallback clears and refills it in
     * place, so it must stay the same instance.
     */
    List<OrderDetailItem> items = new ArrayList<OrderDetailItem>();
    /**
     * Ids given to the two action sheet items and matched in onActionSheetItemClick.
     */
    private final String PHONE_ACTION = "0";
    private final String SECRETARY_ACTION = "1";
    /**
     * These codes serve two roles: server statuses in updateActionButtons, and pending action
     * codes in orderStatus; OrderChangeCallback tests the literal 5, which equals STATUS_DELETED.
     */
    private final int STATUS_UNPAID = 2;
    private final int PAY_ALIPAY = 3;
    private final int STATUS_DELIVERED = 4;
    private final int STATUS_DELETED = 5;
    private final int STATUS_CANCELLED = 6;
    private final int STATUS_UNREVIEWED = 7;
    private final int STATUS_NONE = 0;
    /**
     * Pending action code, set by onClick before a dialog opens; it is not the server status and
     * starts as STATUS_UNPAID.
     */
    int orderStatus = STATUS_UNPAID;
    /**
     * Package-visible for the callbacks: toasts use activity, and page is handed back to the
     * listener when the window exits after a delete.
     */
    Activity activity;
    BaseDialog page;

    /**
     * orderInfo supplies the id and order number for every request; orderDetail gathers id, goods
     * and creation time for the review screen and the chat launch.
     */
    OrderPayMessage orderInfo;
    ReviewOrderInfo orderDetail;

    public OrderDetailPage(Context context, ActionListener listener, OrderPayMessage orderInfo) {
        super(context, listener);
        // The context is cast to Activity, so creating the page with a non-Activity context throws
        // ClassCastException.
        activity = (Activity) context;
        page = this;
        setLaunchMode(2);

        this.orderInfo = orderInfo;
        orderDetail = new ReviewOrderInfo();
        // Only views are built here; the first detail request waits for onWindowStateChange.
        initViews();
        initTitleBar();

    }

    private void initViews() {
        setTitle(ResourceUtils.getString2(R.string.order_detail_title));
        View view = View.inflate(activity, R.layout.order_detail, null);
        getBaseLayer().addView(view, getContentLPForBaseLayer());
        loadingLayout = (LoadingLayout) findViewById(R.id.order_detail_loading);
        // The loading state stays until OrderDetailCallback hides it; its retry button calls
        // OnClick, which reloads.
        loadingLayout.setDefaultLoading();
        loadingLayout.setBtnOnClickListener(this);

        loadingDialog = new LoadingDialog(activity);
        loadingDialog.setMessage(R.string.order_pay_init);

        // The confirm dialog and the pay sheet both report button presses to onDialogClick.
        confirmDialog = new OrderConfirmDialog(activity);
        confirmDialog.setOnClickListener(this);
        // createPayView assigns aliPayIcon and wxPayIcon, which selectPayWay needs, so it must run
        // before any pay channel is picked.
        payChannelSheet = new OrderPayDialog(activity, createPayView());
        payChannelSheet.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.order_recycler_view);
        // The adapter holds the items list itself, so changes made to items show after
        // refreshList.
        adapter = new OrderDetailAdapter(activity, items);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(manager);
        cancelButton = (AlphaTextView) findViewById(R.id.order_btn_cancel);
        cancelButton.setOnClickListener(this);

        deleteButton = (AlphaTextView) findViewById(R.id.order_btn_delete);
        deleteButton.setOnClickListener(this);

        receiveButton = (AlphaTextView) findViewById(R.id.order_btn_get);
        receiveButton.setOnClickListener(this);

        reviewButton = (AlphaTextView) findViewById(R.id.order_btn_review);
        reviewButton.setOnClickListener(this);

        payButton = (AlphaTextView) findViewById(R.id.order_btn_pay);
        payButton.setOnClickListener(this);

        sheetPanel = new ActionSheetPanel(activity);

        ActionSheetPanel.ActionSheetItem secretaryItem = new ActionSheetPanel.ActionSheetItem();
        secretaryItem.id = SECRETARY_ACTION;
        secretaryItem.title = ResourceUtils.getString2(R.string.shopping_product_bottom_secretary);

        // The secretary entry is added before the phone entry; both report to
        // onActionSheetItemClick.
        sheetPanel.addSheetItem(secretaryItem);

        ActionSheetPanel.ActionSheetItem phoneItem = new ActionSheetPanel.ActionSheetItem();
        phoneItem.id = PHONE_ACTION;
        phoneItem.title = ResourceUtils.getString2(R.string.order_call_phone);
        sheetPanel.addSheetItem(phoneItem);

        sheetPanel.setSheetItemClickListener(this);

        itemManager = OrderDetailApi.getInstance();

    }

    /**
     * Adds one secretary action to the title bar; its clicks arrive in onTitleBarActionItemClick,
     * which opens the contact action sheet.
     */
    private void initTitleBar() {
        ArrayList<TitleBarActionItem> arrayList = new ArrayList<TitleBarActionItem>(1);

        TitleBarActionItem item = new TitleBarActionItem(getContext());
        item.setDrawable(ResourceUtils.getDrawable2(R.drawable.shopping_secretary));
        item.setItemId(ActionCodes.ACTION_SECRETARY);
        arrayList.add(item);

        TitleBar titleBar = (TitleBar) getTitleBar();
        titleBar.setActionItems(arrayList);
    }

    private View createPayView() {
        View view = View.inflate(activity, R.layout.order_dialog_pay, null);
        ((TextView) view.findViewById(R.id.tv_zfb)).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.tv_wx)).setOnClickListener(this);
        aliPayIcon = (ImageView) view.findViewById(R.id.iv_zfb);
        aliPayIcon.setSelected(true);
        wxPayIcon = (ImageView) view.findViewById(R.id.iv_wx);
        wxPayIcon.setSelected(false);
        return view;
    }

    /**
     * Records the channel in the pay dialog, where payOrder reads it, and selects the matching
     * icon; a code that matches neither type clears both icons.
     */
    private void selectPayWay(int payWay) {
        payChannelSheet.defaultOption = payWay;
        wxPayIcon.setSelected(payWay == OrderPayDialog.PAY_TYPE_WX);
        aliPayIcon.setSelected(payWay == OrderPayDialog.PAY_TYPE_ZFB);
    }

    final void refreshList() {
        adapter.notifyDataSetChanged();
    }

    /**
     * 订单操作完成（取消，删除，确认收货）后通知订单列表刷新；订单未删除时重新加载详情
     */

    final void reloadOnChange() {
        Event event = Event.create(EventType.ORDER_STATE_CHANGED);
        EventBus.getInstance().post(event);
        // After a delete the page is closing, so no reload is requested.
        if (orderStatus != STATUS_DELETED) {
            getOrderDetail();
        }

    }

    /**
     * State 1 subscribes to order-change events and loads the detail; state 13 unsubscribes, so
     * notify stops being called after that.
     */
    @Override
    protected void onWindowStateChange(int newState) {
        super.onWindowStateChange(newState);
        if (newState == 1) {
            EventBus.getInstance().subscribe(this, EventType.ORDER_STATE_CHANGED);
            getOrderDetail();
        } else if (newState == 13) {
            EventBus.getInstance().unsubscribe(this, EventType.ORDER_STATE_CHANGED);
        }

    }

    /**
     * Reloads on any broadcast order state change, except when the last action chosen here was
     * delete.
     */
    @Override
    public void notify(Event event) {
        if (event.what == EventType.ORDER_STATE_CHANGED) {
            if (orderStatus != STATUS_DELETED)
                getOrderDetail();
        }

    }

    /**
     * Each action button stores its code in orderStatus and then opens a dialog; the request is
     * only sent from onDialogClick after confirmation. Review is the exception and dispatches at
     * once.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_zfb) {
            selectPayWay(OrderPayDialog.PAY_TYPE_ZFB);

        } else if (view.getId() == R.id.tv_wx) {
            selectPayWay(OrderPayDialog.PAY_TYPE_WX);

        } else if (view.getId() == R.id.order_btn_cancel) { // 取消订单
            Analytics.onPageStart("produc_order_cancel");
            // Cancel reuses STATUS_UNPAID as its action code, which onDialogClick maps to
            // cancelOrder.
            orderStatus = STATUS_UNPAID;
            confirmDialog.show();

        } else if (view.getId() == R.id.order_btn_delete) { // 删除订单
            orderStatus = STATUS_DELETED;
            confirmDialog.show();

        } else if (view.getId() == R.id.order_btn_get) { // 确认收货
            Analytics.onPageStart("product_order_receive");
            orderStatus = STATUS_DELIVERED;
            confirmDialog.show();

        } else if (view.getId() == R.id.order_btn_pay) { // 去支付
            // Pay opens the channel sheet instead of the confirm dialog; STATUS_NONE tells
            // onDialogClick to start payment.
            orderStatus = STATUS_NONE;
            payChannelSheet.show();

        } else if (view.getId() == R.id.order_btn_review) { // 立即评价
            Analytics.onPageStart("product_order_review");
            Analytics.onPageStart("product_reviewlist_view");
            Message message = Message.obtain();
            message.what = MessageCodes.SHOW_REVIEW_LIST;
            // orderDetail is filled by OrderDetailCallback; before a successful load its id and
            // goods are still unset.
            message.obj = orderDetail;
            MessageDispatcher.getInstance().sendMessage(message);
        }

    }

    /**
     * Shared by the confirm dialog and the pay sheet. The confirm branch maps the stored
     * orderStatus to a request; e.g. after the receive button, orderStatus is STATUS_DELIVERED, so
     * confirming sends confirmOrder.
     */
    @Override
    public boolean onDialogClick(GenericDialog dialog, int btnId, Object clickData) {
        if (btnId == 144471) { // 取消按钮
            dialog.dismiss();
        } else if (btnId == 144470) { // 确认按钮
            if (orderStatus == STATUS_UNPAID) { // 取消订单
                sendOrderAction("cancelOrder");

            } else if (orderStatus == STATUS_DELIVERED) { // 确认收货
                sendOrderAction("confirmOrder");
            } else if (orderStatus == STATUS_DELETED) { // 删除订单
                sendOrderAction("deleteOrder");
            } else if (orderStatus == STATUS_NONE) { // 去支付
                payOrder();
            } else if (orderStatus == STATUS_UNREVIEWED) {

            }

        }
        // Returns false for every button id.
        return false;
    }

    @Override
    public void onTitleBarActionItemClick(int itemId) {

        // Only the secretary action is handled; other item ids are ignored.
        if (itemId == ActionCodes.ACTION_SECRETARY) {
            sheetPanel.showPanel();
        }
    }

    @Override
    public void OnClick() {
        // Retry from the loading layout repeats the detail request.
        getOrderDetail();

    }

    @Override
    public void onActionSheetItemClick(String itemId) {
        if (itemId == PHONE_ACTION) {
            Uri uri = Uri.parse(ResourceUtils.getString2(R.string.account_alert_dialog_uri));
            Intent dialog = new Intent();
            // Uses the CALL action, which dials at once instead of opening the dialer and requires
            // the call-phone permission.
            dialog.setAction("android.intent.action.CALL");
            dialog.setData(uri);
            activity.startActivity(dialog);
        } else if (itemId == SECRETARY_ACTION) {
            // Requests a chat dialog id; the reply arrives in onDialogIdReceived.
            ChatLauncher launcher = new ChatLauncher(getContext());
            launcher.setOnChatListener(this);
            launcher.requestDialogId("0", "2");
        }

    }

    /**
     * Opens a letter chat that carries the first goods entry's details; when no goods are loaded
     * yet, nothing is sent.
     */
    @Override
    public void onDialogIdReceived(DialogIDBean iDBean) {
        ShoppingOrderDetailGoodsBean goodsInfo = orderDetail.goods == null || orderDetail.goods.isEmpty()
                ? null : orderDetail.goods.get(0);
        if (goodsInfo != null) {
            MessageDialogs messageInfo = new MessageDialogs();
            messageInfo.setDialogId(iDBean.getData().dialogId);
            messageInfo.setUserId(iDBean.getData().toUserId);
            // Role id, type and the first requestDialogId arguments are fixed literals for this
            // chat kind.
            messageInfo.setUserRoleId("6");
            // chat parameters carrying the product info
            LetterChatParamBean letter = new LetterChatParamBean();
            letter.setImageUrl(goodsInfo.getThumbUrl());

            letter.setPrice(price);
            letter.setSpId(String.valueOf(goodsInfo.getGoodsId()));
            letter.setTitle(goodsInfo.getTitle());
            letter.setSpId(orderInfo.orderNo);
            letter.setTime(orderInfo.createTime);
            letter.setType(12);
            letter.setLetter(messageInfo);

            Message message = Message.obtain();
            message.obj = letter;
            message.what = MessageCodes.OPEN_LETTER_CHAT;
            MessageDispatcher.getInstance().sendMessage(message);

        }
    }

    /**
     * Sends the named action for this order; OrderChangeCallback handles the reply, and
     * orderStatus must still hold the chosen action when it arrives.
     */
    private void sendOrderAction(String action) {
        itemManager.fetchOrderResult(action, orderInfo.orderId, new OrderChangeCallback(this));

    }

    /**
     * Hides all five buttons first, so each call shows only the set for the given server status:
     * unpaid shows cancel and pay, 4 shows receive, 5 shows delete, 7 shows review, and any other
     * value shows none. The parameter shadows the orderStatus field, which keeps its value.
     */
    final void updateActionButtons(int orderStatus) {
        cancelButton.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        receiveButton.setVisibility(View.GONE);
        payButton.setVisibility(View.GONE);
        reviewButton.setVisibility(View.GONE);

        if (orderStatus == STATUS_UNPAID) {
            Analytics.onPageStart("product_order_unpay");
            cancelButton.setVisibility(View.VISIBLE);
            payButton.setVisibility(View.VISIBLE);

        } else if (orderStatus == STATUS_DELIVERED) {
            Analytics.onPageStart("product_order_delievered");
            receiveButton.setVisibility(View.VISIBLE);
        } else if (orderStatus == STATUS_DELETED) {
            deleteButton.setVisibility(View.VISIBLE);

        } else if (orderStatus == STATUS_UNREVIEWED) {
            Analytics.onPageStart("product_order_unreviewed");
            reviewButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取订单详情
     */
    final void getOrderDetail() {
        // Publishes the current order id in OrderGlobals before each request.
        OrderGlobals.orderId = orderInfo.orderId;
        itemManager.fetchOrderDetail(orderInfo.orderId, new OrderDetailCallback(this));

    }

    /**
     * 按所选支付方式发起支付
     */
    private void payOrder() {
        // Both payment clients are given only the activity, so the order number and amount are
        // passed through OrderGlobals and must be set first.
        OrderGlobals.orderNo = orderInfo.orderNo;
        // price must hold a numeric string; a null or non-numeric value makes parseDouble throw
        // before any payment starts.
        OrderGlobals.amountPayable = Double.parseDouble(price);
        // A defaultOption that matches neither channel starts no payment.
        if (payChannelSheet.defaultOption == OrderPayDialog.PAY_TYPE_WX) {

            WxPayManager wxPayManager = new WxPayManager(activity);
            wxPayManager.requestPrepay();
        } else if (payChannelSheet.defaultOption == OrderPayDialog.PAY_TYPE_ZFB) {
            AlipayPayment alipay = new AlipayPayment(activity);
            alipay.pay();
        }
    }

    final void onRequestError(int errorCode) {

        // Full-screen network error only when no rows are shown and the code is -1000; e.g. a
        // failed reload over existing rows only shows a toast.
        if (items.isEmpty() && errorCode == -1000) {
            loadingLayout.setDefaultNetworkError(true);
        } else {
            ToastUtils.showToast(activity, R.string.shopping_network_error_retry);
        }

    }

}
