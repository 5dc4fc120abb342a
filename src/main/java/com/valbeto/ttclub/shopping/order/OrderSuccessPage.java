/*
 * Shows the result of a completed order and announces it. At construction it copies the order id,
 * number and payable amount from OrderGlobals into an OrderPayMessage, shows the amount and fixed
 * thank-you texts, and posts an ORDER_SUCCESS event on the EventBus. Pressing the detail button
 * dispatches the copied values as a SHOW_ORDER_DETAIL message, and any click that reaches onClick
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
import android.widget.TextView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.common.OrderGlobals;
import com.valbeto.ttclub.framework.ActionListener;
import com.valbeto.ttclub.framework.BaseDialog;
import com.valbeto.ttclub.framework.BasePage;
import com.valbeto.ttclub.framework.Constants;
import com.valbeto.ttclub.framework.Event;
import com.valbeto.ttclub.framework.EventBus;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.shopping.order.model.OrderPayMessage;
import com.valbeto.ttclub.util.ResourceUtils;

public class OrderSuccessPage extends BasePage implements OnClickListener
{

    private Activity activity;

    /**
     * BaseDialog-typed reference to this page, passed to onWindowExit from inside the click
     * listener.
     */
    private BaseDialog self;

    private Button detailButton;

    /**
     * Fields copied from OrderGlobals in initViews; the detail message carries this object.
     */
    private OrderPayMessage orderInfo;

    private Button payPosButton;

    private TextView sendTimeText;
    private TextView arriveTimeText;
    private TextView communicateText;

    public OrderSuccessPage(Context context, ActionListener callback)
    {
        super(context, callback);

        this.activity = (Activity) context;
        self = this;
        setLaunchMode(2);

        initViews();
    }

    private void initViews()
    {
        setTitle(ResourceUtils.getString2(R.string.order_main));

        View v = View.inflate(activity, R.layout.order_success, null);
        getBaseLayer().addView(v, getContentLPForBaseLayer());

        sendTimeText = (TextView) findViewById(R.id.order_success_send_time);
        arriveTimeText = (TextView) findViewById(R.id.order_success_arrive_time);
        communicateText = (TextView) findViewById(R.id.order_success_communicate);

        Spanned spannableString;
        // The payable amount is formatted into an HTML resource string, so the resource can style
        // it with markup.
        spannableString = Html.fromHtml(String.format(
                ResourceUtils.getString2(R.string.order_success_payable),
                OrderGlobals.amountPayable));
        sendTimeText.setText(spannableString);

        arriveTimeText.setText(ResourceUtils.getString2(R.string.order_success_thank));
        communicateText.setText( ResourceUtils.getString2(R.string.order_success_send_time));
        
        payPosButton = (Button) findViewById(R.id.order_pay_pos_text);
        payPosButton.setOnClickListener(this);

        detailButton = (Button) findViewById(R.id.order_detail);
        detailButton.setOnClickListener(this);

        orderInfo = new OrderPayMessage();
        orderInfo.orderId = OrderGlobals.orderId;
        orderInfo.orderNo = OrderGlobals.orderNo;
        orderInfo.amount = "" + OrderGlobals.amountPayable;
        
        // The event is posted from the constructor, so subscribers hear of the success as soon as
        // the page is built.
        sendOrderSuccessEvent();
    }
    
    private void sendOrderSuccessEvent()
    {
        Event ev = Event.create(Constants.EventType.ORDER_SUCCESS);
        EventBus.getInstance().post(ev);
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
        // Only the detail button sends the detail message; the pay button goes straight to the
        // exit below.
        if (v.getId() != R.id.order_pay_pos_text && v.getId() == R.id.order_detail)
        {
            // 跳转到订单详情页面
            Message msg = Message.obtain();
            msg.what = Constants.MessageCodes.SHOW_ORDER_DETAIL;
            msg.obj = orderInfo;
            MessageDispatcher.getInstance().sendMessage(msg);
        }
        // Runs for every click, after the optional message, and closes the page.
        actionListener.onWindowExit(self, true);
    }
}
