/*
 * Turns the pull-to-refresh frame's callbacks into changes to one icon and one line of text. While
 * the user pulls, the icon's rotation follows the pull fraction. During a refresh it spins with a
 * loaded animation, and on reset it is stopped and set back to zero. The text steps through pull,
 * release, refreshing and complete. The constructor inflates the layout into this view and sets
 * the pull text, so the header reads correctly before any callback.
 */
package com.valbeto.ttclub.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milemex.ttclub.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Pull-to-refresh header for PtrClassicFrameLayout: an icon that turns with the pull and spins
 * while refreshing, and a line telling the state. Add it as the header view and as a UI handler.
 */
public class TTRefreshHeader extends LinearLayout implements PtrUIHandler {

    private ImageView iconView;
    private TextView textView;

    public TTRefreshHeader(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        View.inflate(context, R.layout.widget_refresh_header, this);
        iconView = (ImageView) findViewById(R.id.widget_refresh_icon);
        textView = (TextView) findViewById(R.id.widget_refresh_text);
        textView.setText(R.string.cube_ptr_pull_down_to_refresh);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        // The animation is cleared before the rotation is zeroed, so a spin left over from a
        // refresh does not keep running over the reset angle.
        iconView.clearAnimation();
        iconView.setRotation(0);
        textView.setText(R.string.cube_ptr_pull_down_to_refresh);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        textView.setText(R.string.cube_ptr_pull_down_to_refresh);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        textView.setText(R.string.cube_ptr_refreshing);
        iconView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.loading));
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        // The icon stays at its last angle until onUIReset sets it back to zero.
        iconView.clearAnimation();
        textView.setText(R.string.cube_ptr_refresh_complete);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
        // Only the prepare state moves the icon or changes the text; positions reported during a
        // refresh or after it ends are ignored here.
        if (status != PtrFrameLayout.PTR_STATUS_PREPARE) {
            return;
        }
        // One full turn for each whole percent: a percent of 0.5 turns the icon 180 degrees.
        iconView.setRotation(360 * indicator.getCurrentPercent());
        // The text changes only while the finger is down, so the frame scrolling back on its own
        // never flips it.
        if (!isUnderTouch) {
            return;
        }
        int offsetToRefresh = frame.getOffsetToRefresh();
        int current = indicator.getCurrentPosY();
        int last = indicator.getLastPosY();
        // The text changes when the pull crosses the refresh line, either way.
        if (current < offsetToRefresh && last >= offsetToRefresh) {
            textView.setText(R.string.cube_ptr_pull_down_to_refresh);
        } else if (current > offsetToRefresh && last <= offsetToRefresh) {
            textView.setText(R.string.cube_ptr_release_to_refresh);
        }
    }
}
