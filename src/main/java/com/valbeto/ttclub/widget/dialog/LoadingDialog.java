package com.valbeto.ttclub.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.milemex.ttclub.R;

/**
 * A small dialog with a spinner and a message, shown while a request runs.
 */
public class LoadingDialog extends Dialog {

    private TextView messageView;

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.widget_loading_dialog);
        setCanceledOnTouchOutside(false);
        messageView = (TextView) findViewById(R.id.widget_loading_dialog_text);
    }

    public void setMessage(int resId) {
        messageView.setText(resId);
    }
}
