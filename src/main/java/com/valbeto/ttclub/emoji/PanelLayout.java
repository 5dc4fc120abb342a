/*
 * Tracks whether the soft keyboard is up, as reported through setIsKeybordShowing, and a show
 * request that is waiting for it to close; setIsNeedHeight(true) carries out the waiting show.
 * isPanelShowing counts a waiting show as shown, so toggles respond before the panel is actually
 * visible.
 */
package com.valbeto.ttclub.emoji;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 表情面板：与软键盘不同时显示。键盘弹出时面板在下次测量时隐藏；
 * 键盘收起前请求显示的面板，等根布局变高（键盘已收起）后再显示
 */
public class PanelLayout extends BasePanelRootLayout {

    private boolean keyboardShowing = false;
    private boolean showPending = false;

    public PanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showPanel() {
        if (keyboardShowing) {
            showPending = true;
        } else {
            setVisibility(VISIBLE);
        }
    }

    public void hidePanel() {
        // Clearing the waiting flag stops a later setIsNeedHeight call from showing a panel that
        // has since been hidden.
        showPending = false;
        setVisibility(GONE);
    }

    public boolean isPanelShowing() {
        return getVisibility() == VISIBLE || showPending;
    }

    public void setIsNeedHeight(boolean needHeight) {
        // Acts only when a show is waiting, and also marks the keyboard as down so a later
        // showPanel shows at once.
        if (needHeight && showPending) {
            showPending = false;
            keyboardShowing = false;
            setVisibility(VISIBLE);
        }
    }

    public void setIsKeybordShowing(boolean showing) {
        keyboardShowing = showing;
        // Only a visible panel is flagged to hide and laid out again when the keyboard comes up.
        if (showing && getVisibility() == VISIBLE) {
            setIsHide(true);
            requestLayout();
        }
    }
}
