package com.valbeto.ttclub.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.milemex.ttclub.R;

/**
 * A dialog with a line of text and a progress bar, for uploads and saves.
 */
public class ProgressDialog extends Dialog {

    private TextView textView;
    private ProgressBar progressBar;

    public ProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.widget_progress_dialog);
        setCanceledOnTouchOutside(false);
        textView = (TextView) findViewById(R.id.widget_progress_dialog_text);
        progressBar = (ProgressBar) findViewById(R.id.widget_progress_dialog_bar);
        // Until a maximum is known the bar only shows that work goes on.
        progressBar.setIndeterminate(true);
    }

    public void setText(int resId) {
        textView.setText(resId);
    }

    public void setMaxProgress(int max) {
        progressBar.setIndeterminate(false);
        progressBar.setMax(max);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }
}
