package com.valbeto.ttclub.shopping.orderdetail.dialog;

import android.content.Context;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.widget.dialog.SimpleTextDialog;

/**
 * Asks for a yes before an order action (cancel, confirm receipt, delete) is sent.
 */
public class OrderConfirmDialog extends SimpleTextDialog {

    public OrderConfirmDialog(Context context) {
        super(context);
        setText(R.string.order_confirm_text);
        addYesNoButton();
        setRecommendButton(144470);
    }
}
