/*
 * Builds a GenericDialog whose only content is one padded TextView, made in the constructor; both
 * setText overloads write into it. The title and buttons still come from GenericDialog's methods.
 */
package com.valbeto.ttclub.widget.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import com.milemex.ttclub.R;

/**
 * A GenericDialog whose content is one block of text.
 */
public class SimpleTextDialog extends GenericDialog {

    private TextView textView;

    public SimpleTextDialog(Context context) {
        super(context);
        textView = new TextView(context);
        int gap = context.getResources().getDimensionPixelSize(R.dimen.widget_gap);
        // Each side gets twice the gap resource, so a 10 px gap gives 20 px of padding.
        textView.setPadding(gap * 2, gap * 2, gap * 2, gap * 2);
        textView.setTextColor(context.getResources().getColor(R.color.widget_text));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.widget_text_size));
        addContentView(textView);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setText(int resId) {
        textView.setText(resId);
    }
}
