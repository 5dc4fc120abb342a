/*
 * Shows an order whose payment has not completed and lets the user retry payment or open its
 * details. At construction it copies the order id, number and payable amount from the shared
 * OrderGlobals into an OrderPayMessage. The pay button opens a dialog for choosing Alipay or
 * WeChat; confirming writes the copied values back into OrderGlobals and starts the chosen
 * payment. The detail button dispatches the copied values as a SHOW_ORDER_DETAIL message and
 * closes the page.
 */
package com.valbeto.ttclub.shopping.order;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.common.OrderGlobals;
import com.valbeto.ttclub.framework.ActionListener;
import com.valbeto.ttclub.framework.BaseDialog;
import com.valbeto.ttclub.framework.BasePage;
import com.valbeto.ttclub.framework.Constants;
import com.valbeto.ttclub.framework.Event;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.alipay.AlipayPayment;
import com.valbeto.ttclub.wxpay.WxPayManager;
import com.valbeto.ttclub.shopping.order.model.OrderPayMessage;
import com.valbeto.ttclub.shopping.order.pay.OrderPayDialog;
import com.valbeto.ttclub.stat.Analytics;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.widget.dialog.GenericDialog;
import com.valbeto.ttclub.widget.dialog.IDialogOnClickListener;

public class OrderFailedPage extends BasePage implements OnClickListener, IDialogOnClickListener
{
    /**
     * The context must be an Activity, or the cast in the constructor fails.
     */
    private Activity activity;
    private OrderPayDialog payDialog;
    private BaseDialog self;
    private Button detailButton;
    /**
     * Order fields copied from OrderGlobals in initViews; submitPayment and the detail message use
     * these rather than reading the globals again.
     */
    private OrderPayMessage orderInfo;
    private Button payPosButton;
    private TextView sendTimeText;
    
    /**
     * selectPayType keeps these marks matching payDialog.defaultOption; Alipay is marked when the
     * dialog view is built.
     */
    private ImageView wxIcon;
    private ImageView zfbIcon;

    public OrderFailedPage(Context context, ActionListener callback)
    {
        super(context, callback);

        this.activity = (Activity) context;
        // BaseDialog-typed reference to this page, used by actionListener.onWindowExit from inside
        // listeners.
        self = this;
        setLaunchMode(2);

        initViews();
        
        Analytics.onPageStart("product_order_unpay");
    }

    private void initViews()
    {
        setTitle(ResourceUtils.getString2(R.string.order_failed_main));

        View v = View.inflate(activity, R.layout.order_failed, null);
        getBaseLayer().addView(v, getContentLPForBaseLayer());

        payDialog = new OrderPayDialog(activity, createPayDialogView());
        payDialog.setOnClickListener(this);

        sendTimeText = (TextView) findViewById(R.id.order_failed_send_time);

        Spanned spannableString;
        // The double from OrderGlobals is formatted into an HTML resource string, so the resource
        // can style the amount with markup.
        spannableString = Html.fromHtml(String.format(
                ResourceUtils.getString2(R.string.order_failed_payable),
                OrderGlobals.amountPayable));
        sendTimeText.setText(spannableString);

        payPosButton = (Button) findViewById(R.id.order_pay_pos_text);
        payPosButton.setOnClickListener(this);

        detailButton = (Button) findViewById(R.id.order_detail);
        detailButton.setOnClickListener(this);

        orderInfo = new OrderPayMessage();
        orderInfo.orderId = OrderGlobals.orderId;
        orderInfo.orderNo = OrderGlobals.orderNo;
        // Stored as text: an amount of 12.5 becomes "12.5", which submitPayment parses back to
        // 12.5.
        orderInfo.amount = "" + OrderGlobals.amountPayable;
    }
    
    private View createPayDialogView()
    {
        // Both option labels send their clicks to this page's onClick, which calls selectPayType.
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
    
    @Override
    protected void onWindowStateChange(int oldState)
    {
        super.onWindowStateChange(oldState);
    }

    @Override
    public void notify(Event event)
    {
    }

    @Override
    public void onClick(View v)
    {
        // One listener serves the page buttons and the dialog's option labels, told apart by view
        // id.
        if (v.getId() == R.id.order_pay_pos_text)
        {
            payDialog.show();
        }
        else if (v.getId() == R.id.order_detail)
        {
            // 跳转到订单详情页面
            Message msg = Message.obtain();
            msg.what = Constants.MessageCodes.SHOW_ORDER_DETAIL;
            msg.obj = orderInfo;
            MessageDispatcher.getInstance().sendMessage(msg);
            
            actionListener.onWindowExit(self, true);
        }
        else if (v.getId() == R.id.tv_zfb)
        {
            selectPayType(OrderPayDialog.PAY_TYPE_ZFB);
        }
        else if (v.getId() == R.id.tv_wx)
        {
            selectPayType(OrderPayDialog.PAY_TYPE_WX);
        }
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
            submitPayment();
        }
        return false;
    }
    
    private void selectPayType(int type)
    {
        // The dialog's defaultOption is the only record of the chosen method; submitPayment reads
        // it on confirm.
        payDialog.defaultOption = type;

        wxIcon.setSelected(payDialog.defaultOption == OrderPayDialog.PAY_TYPE_WX);
        zfbIcon.setSelected(payDialog.defaultOption == OrderPayDialog.PAY_TYPE_ZFB);
    }
    
    private void submitPayment()
    {
        // Writes the copied values back so the globals describe this page's order when payment
        // starts; the payment objects are given only the activity.
        OrderGlobals.orderNo = orderInfo.orderNo;
        OrderGlobals.amountPayable = Double.parseDouble(orderInfo.amount);

        // If defaultOption matches neither type, no payment starts.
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
    }
    
}
