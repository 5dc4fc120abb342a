package com.valbeto.ttclub.account.message.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.valbeto.ttclub.widget.LoadingLayout;

/**
 * A page area that shows a loading state, then either its content or a network error with a retry
 * button. The content view is asked for only on the first SUCCESS, so subclasses may build it from
 * fields they set after the constructor.
 */
public abstract class LoadingPagerView extends FrameLayout implements LoadingLayout.OnBtnClickListener {

    public enum State {
        LOADING, ERROR, SUCCESS
    }

    private LoadingLayout loadingLayout;
    private View contentView;

    public LoadingPagerView(Context context) {
        super(context);
        loadingLayout = new LoadingLayout(context);
        loadingLayout.setBtnOnClickListener(this);
        addView(loadingLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loadingLayout.setDefaultLoading();
    }

    protected abstract View createContentView();

    /** Starts loading; the result is reported through setState. */
    protected abstract void loadData();

    public void setState(State state) {
        if (state == State.SUCCESS && contentView == null) {
            contentView = createContentView();
            addView(contentView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (contentView != null) {
            contentView.setVisibility(state == State.SUCCESS ? VISIBLE : GONE);
        }
        switch (state) {
            case LOADING:
                loadingLayout.setDefaultLoading();
                break;
            case ERROR:
                loadingLayout.setDefaultNetworkError(true);
                break;
            default:
                loadingLayout.hide();
                break;
        }
    }

    /** Shows the loading state and loads again. */
    public void retry() {
        setState(State.LOADING);
        loadData();
    }

    @Override
    public void OnClick() {
        retry();
    }
}
