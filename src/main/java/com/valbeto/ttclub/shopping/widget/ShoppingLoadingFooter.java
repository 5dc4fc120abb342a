/*
 * Footer for a paged list with three states: Normal shows nothing, Loading shows a progress bar
 * and text, and TheEnd shows an end view. Both views come from ViewStubs that are inflated on
 * first use and kept in fields. After that, changeState only toggles the visibility of whichever
 * views exist.
 */
package com.valbeto.ttclub.shopping.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milemex.ttclub.R;

/**
 *
 *  加载更多
 */
public class ShoppingLoadingFooter extends RelativeLayout {

    private View endView;
    private View loadingView;
    private ProgressBar loadingProgress;
    private TextView loadingText;

    public static enum State {
        Normal, TheEnd, Loading,
    }

    /**
     * Starts as Normal, so initView's changeState(State.Normal, true) matches it and returns
     * without touching either stub.
     */
    protected State state = State.Normal;

    public ShoppingLoadingFooter(Context context) {
        super(context);
        initView(context);
    }

    public ShoppingLoadingFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ShoppingLoadingFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }


    public void initView(Context context) {
        inflate(context, R.layout.shopping_common_list_footer, this);
        setOnClickListener(null);
        changeState(State.Normal, true);
    }

    public State getState() {
        return state;
    }

    public void setState(State status) {
        changeState(status, true);
    }

    /**
     * showView lets a caller enter Loading or TheEnd while keeping that view hidden. A call with
     * the current state does nothing, even if showView differs, so the visibility cannot be
     * changed without first switching state.
     */
    public void changeState(State status, boolean showView) {
        if (state != status) {
            state = status;
            switch (status) {
                case Normal:
                    setOnClickListener(null);
                    if (loadingView != null) loadingView.setVisibility(View.GONE);
                    if (endView != null) endView.setVisibility(View.GONE);
                    break;

                case Loading:
                    setOnClickListener(null);
                    if (endView != null) endView.setVisibility(View.GONE);
                    // After inflate, the ViewStub is replaced in the hierarchy and can no longer
                    // be found by its id. The null check therefore inflates it only once, and the
                    // child views are looked up just then.
                    if (loadingView == null) {
                        loadingView = ((ViewStub) findViewById(R.id.loading_viewstub)).inflate();
                        loadingProgress = (ProgressBar) loadingView.findViewById(R.id.loading_progress);
                        loadingText = (TextView) loadingView.findViewById(R.id.loading_text);
                    }
                    loadingView.setVisibility(showView ? View.VISIBLE : View.GONE);
                    loadingProgress.setVisibility(View.VISIBLE);
                    loadingText.setText(R.string.shopping_topic_list_footer_loading);
                    break;

                case TheEnd:
                    setOnClickListener(null);
                    if (loadingView != null) loadingView.setVisibility(View.GONE);
                    if (endView == null) {
                        endView = ((ViewStub) findViewById(R.id.end_viewstub)).inflate();
                    } else {
                        endView.setVisibility(View.VISIBLE);
                    }
                    // On both paths the final visibility comes from showView.
                    endView.setVisibility(showView ? View.VISIBLE : View.GONE);
                    break;

                default:
                    break;
            }
        }

    }

}
