package com.valbeto.ttclub.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milemex.ttclub.R;

/**
 * A dialog built in parts: an optional title, any content views, and a row of buttons. A button
 * calls the IDialogOnClickListener with its id; unless the listener returns true the dialog then
 * closes.
 */
public class GenericDialog extends Dialog implements View.OnClickListener {

    private static final int BUTTON_YES = 144470;
    private static final int BUTTON_NO = 144471;

    private TextView titleView;
    private LinearLayout contentLayout;
    private LinearLayout buttonLayout;
    private IDialogOnClickListener onClickListener;

    public GenericDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.widget_generic_dialog);
        titleView = (TextView) findViewById(R.id.widget_dialog_title);
        contentLayout = (LinearLayout) findViewById(R.id.widget_dialog_content);
        buttonLayout = (LinearLayout) findViewById(R.id.widget_dialog_buttons);
    }

    public void addTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    public void addTitle(int resId) {
        addTitle(getContext().getString(resId));
    }

    /** The title shows in the dialog's own title row. */
    @Override
    public void setTitle(CharSequence title) {
        addTitle(String.valueOf(title));
    }

    public void addContentView(View view) {
        contentLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /** Cancel and OK buttons. */
    public void addYesNoButton() {
        addYesNoButton(getContext().getString(R.string.yes), getContext().getString(R.string.cancel));
    }

    /** A no button (id 144471) on the left and a yes button (id 144470) on the right. */
    public void addYesNoButton(String yesText, String noText) {
        addSingleButton(BUTTON_NO, noText);
        addSingleButton(BUTTON_YES, yesText);
    }

    public void addSingleButton(int id, String text) {
        TextView button = new TextView(getContext());
        button.setId(id);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(getContext().getResources().getColor(R.color.widget_text));
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.widget_text_size));
        button.setOnClickListener(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.weight = 1;
        buttonLayout.addView(button, lp);
        buttonLayout.setVisibility(View.VISIBLE);
    }

    /** Marks the button with this id as the one to press. */
    public void setRecommendButton(int id) {
        for (int i = 0; i < buttonLayout.getChildCount(); i++) {
            TextView button = (TextView) buttonLayout.getChildAt(i);
            boolean recommended = button.getId() == id;
            button.setTextColor(getContext().getResources().getColor(
                    recommended ? R.color.widget_accent : R.color.widget_text));
            button.setTypeface(null, recommended ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    public void setOnClickListener(IDialogOnClickListener listener) {
        onClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (onClickListener == null || !onClickListener.onDialogClick(this, v.getId(), null)) {
            dismiss();
        }
    }
}
