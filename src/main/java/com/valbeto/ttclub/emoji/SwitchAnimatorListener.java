/*
 * Runs when a dot's animation ends: the dot being left gets the normal bitmap and its scale reset
 * to 1, the target dot gets the selected bitmap, and the indicator's shared scaleUpAnimator is
 * started. It reads package fields of EmoticonsIndicatorView, which must hold both bitmaps and the
 * animator before a switch.
 */
package com.valbeto.ttclub.emoji;

import android.widget.ImageView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * 原圆点缩小结束后换图，并让目标圆点放大
 */
class SwitchAnimatorListener extends AnimatorListenerAdapter {

    final EmoticonsIndicatorView indicatorView;
    final ImageView fromDot;
    final ImageView toDot;

    SwitchAnimatorListener(EmoticonsIndicatorView indicatorView, ImageView fromDot, ImageView toDot) {
        this.indicatorView = indicatorView;
        this.fromDot = fromDot;
        this.toDot = toDot;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fromDot.setImageBitmap(indicatorView.normalBitmap);
        // Resetting the scale lets the old dot show again at full size once it has its normal
        // image.
        fromDot.setScaleX(1f);
        fromDot.setScaleY(1f);
        toDot.setImageBitmap(indicatorView.selectedBitmap);
        indicatorView.scaleUpAnimator.start();
    }
}
