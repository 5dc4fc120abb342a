/*
 * Shows a subclass's content view in a fresh full-screen Dialog each time the panel opens.
 * initPanel builds the content once and wraps it in a root FrameLayout that catches touches
 * falling outside it. showPanel creates the dialog, moves the root into it, applies dim and
 * animation, and reports show and hide to an optional PanelListener. initPanel must run before
 * showPanel, which uses the root. Dim, animation and outside-touch settings take effect from the
 * next showPanel.
 */
package com.valbeto.ttclub.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * A panel over the activity: the subclass's content view in a full-screen transparent dialog,
 * with an optional dim, window animation and close-on-outside-touch. Not a View.
 */
public abstract class BasePanel {

    public interface PanelListener {
        void onPanelShow();

        void onPanelHide();
    }

    protected Context mContext;
    protected View mContentView;
    private FrameLayout mRoot;
    private Dialog mDialog;
    private PanelListener mListener;
    /**
     * Default true: lifting a finger outside the content closes the panel.
     */
    private boolean mCancelTouchOutside = true;
    /**
     * Dim amount behind the window, 0 to 1, applied at each showPanel.
     */
    private float mDimValue = 0.5f;
    /**
     * 0 means no window animation; any other value is a style resource.
     */
    private int mAnimation;

    /**
     * Builds the content at once.
     */
    public BasePanel(Context context) {
        this(context, true);
    }

    /**
     * With init false the subclass calls initPanel itself, once its fields are set.
     */
    public BasePanel(Context context, boolean init) {
        mContext = context;
        if (init) {
            initPanel();
        }
    }

    protected abstract View onCreateContentView();

    /**
     * Where the content sits in the panel; full width at the bottom by default.
     */
    protected FrameLayout.LayoutParams getLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
    }

    protected void initPanel() {
        mContentView = onCreateContentView();
        mRoot = new FrameLayout(mContext);
        mRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches the content does not take land here, outside the content.
                if (mCancelTouchOutside && event.getAction() == MotionEvent.ACTION_UP) {
                    hidePanel();
                }
                // Returning true takes the whole gesture from ACTION_DOWN on; without it the
                // ACTION_UP would never reach this listener.
                return true;
            }
        });
        // Clickable content consumes its own touches; otherwise a tap on a plain part of the
        // content would fall through to the root and close the panel.
        mContentView.setClickable(true);
        mRoot.addView(mContentView, getLayoutParams());
    }

    public void showPanel() {
        // A second call while open does nothing, so dialogs are never stacked.
        if (isShowing()) {
            return;
        }
        // A new Dialog each time, since onDismiss drops the previous one.
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // After an earlier show the root can still sit in the old dialog's window, and a view may
        // have only one parent, so it is detached first.
        if (mRoot.getParent() != null) {
            ((ViewGroup) mRoot.getParent()).removeView(mRoot);
        }
        mDialog.setContentView(mRoot);
        Window window = mDialog.getWindow();
        // The transparent, full-screen window leaves only the content visible, while the root
        // covers the whole screen and can catch outside touches.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setDimAmount(mDimValue);
        if (mAnimation != 0) {
            window.setWindowAnimations(mAnimation);
        }
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clearing the reference makes isShowing false and hidePanel a no-op; this runs
                // for every dismissal, including the back key.
                mDialog = null;
                if (mListener != null) {
                    mListener.onPanelHide();
                }
            }
        });
        mDialog.show();
        if (mListener != null) {
            // onPanelShow fires only when a dialog was actually opened, never on the early return
            // above.
            mListener.onPanelShow();
        }
    }

    public void hidePanel() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public boolean isShowing() {
        // mDialog is null before the first show and after each dismissal.
        return mDialog != null && mDialog.isShowing();
    }

    public void setPanelListener(PanelListener listener) {
        mListener = listener;
    }

    public void setAnimation(int styleRes) {
        mAnimation = styleRes;
    }

    public void setCancelTouchOutside(boolean cancel) {
        mCancelTouchOutside = cancel;
    }

    public void setDimValue(float dim) {
        mDimValue = dim;
    }
}
