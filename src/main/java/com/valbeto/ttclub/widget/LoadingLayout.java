package com.valbeto.ttclub.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milemex.ttclub.R;

/**
 * Covers a page while it loads, fails or has nothing to show: a picture, a line of text and an
 * optional button (retry by default). hide() takes it away.
 */
public class LoadingLayout extends LinearLayout implements View.OnClickListener {

    public interface OnBtnClickListener {
        void OnClick();
    }

    private ImageView bgImage;
    private TextView contentText;
    private Button button;
    private OnBtnClickListener btnListener;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Takes the touches, so the page under the loading or error state can't be used.
        setClickable(true);
        View.inflate(context, R.layout.widget_loading_layout, this);
        bgImage = (ImageView) findViewById(R.id.widget_loading_image);
        contentText = (TextView) findViewById(R.id.widget_loading_text);
        button = (Button) findViewById(R.id.widget_loading_button);
        button.setOnClickListener(this);
    }

    /**
     * Shows the layout with the given picture and text. An anim resource (R.anim.loading) spins the
     * loading icon instead of showing a picture. The button gets back its default text.
     */
    public void setBgContent(int resId, String content, boolean showBtn) {
        bgImage.clearAnimation();
        if ("anim".equals(getResources().getResourceTypeName(resId))) {
            bgImage.setImageResource(R.drawable.widget_loading_icon);
            bgImage.startAnimation(AnimationUtils.loadAnimation(getContext(), resId));
        } else {
            bgImage.setImageResource(resId);
        }
        contentText.setText(content);
        button.setText(R.string.widget_retry);
        button.setVisibility(showBtn ? VISIBLE : GONE);
        setVisibility(VISIBLE);
    }

    public void setDefaultLoading() {
        setBgContent(R.anim.loading, getResources().getString(R.string.widget_loading), false);
    }

    public void setDefaultNetworkError(boolean showBtn) {
        setBgContent(R.drawable.widget_network_error, getResources().getString(R.string.widget_network_error), showBtn);
    }

    public void setBtnText(String text) {
        button.setText(text);
    }

    public void setBtnOnClickListener(OnBtnClickListener listener) {
        btnListener = listener;
    }

    public void hide() {
        bgImage.clearAnimation();
        setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        if (btnListener != null) {
            btnListener.OnClick();
        }
    }
}
