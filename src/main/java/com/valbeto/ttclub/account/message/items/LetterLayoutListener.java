/*
 * Sizes an item's content row after the check box has been laid out. It widens the row to the
 * screen width plus the check box width, so the row runs past the screen by that width, and sets a
 * right padding.
 */
package com.valbeto.ttclub.account.message.items;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

/**
 * 布局监听器
 */
class LetterLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final LetterItemView owner;

    LetterLayoutListener(LetterItemView owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        // Removed on the first callback so the resize runs once; setLayoutParams below requests a
        // new layout, which would otherwise call this listener again.
        owner.checkBox.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The check box width is known only after layout; e.g. a screen width of 1080 and a box of
        // 60 give 1140.
        params2.width = (int) LetterItemView.getScreenWidth(owner.context) + owner.checkBox.getWidth();
        owner.contentLayout.setPadding(0, 0, 35, 0);
        owner.contentLayout.setLayoutParams(params2);
    }
}
