/*
 * Static factories for the view animations used on community screens: slides, scale grows and
 * pulses, fades and an endless spin. Each call builds and returns a new, unstarted Animation, so
 * callers can start, cancel or tweak it without affecting other views. Durations are fixed per
 * factory, except fadeInWithDuration, which takes one.
 */
package com.valbeto.ttclub.community;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class CommunityAnimations {

    /**
     * Moves the view up from three of its own heights below its laid-out position (Y fraction 3.0
     * to 0) over 500 ms. X stays put. For a 100 px tall view it starts 300 px lower.
     */
    public static TranslateAnimation slideInFromBottom() {
        TranslateAnimation slideInFromBottom = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 3.0f,
                Animation.RELATIVE_TO_SELF, 0f);

        slideInFromBottom.setDuration(500);

        return slideInFromBottom;
    }

    /**
     * Mirror of slideInFromBottom: moves the view from its position down by three of its own
     * heights over 500 ms. Without fill-after the view shows at its laid-out position again once
     * the animation ends.
     */
    public static TranslateAnimation slideOutToBottom() {
        TranslateAnimation slideOutToBottom = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 3.0f);

        slideOutToBottom.setDuration(500);

        return slideOutToBottom;
    }

    /**
     * Grows the view from 1x to 1.2x about its centre (pivot 0.5, 0.5 of itself) in 300 ms, easing
     * out. With toFinalState true the 1.2x scale stays after the end; otherwise the view snaps
     * back to 1x.
     */
    public static ScaleAnimation createScaleIn(boolean toFinalState) {
        ScaleAnimation scaleAnimation =
                new ScaleAnimation(1, 1.2f, 1, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);

        scaleAnimation.setInterpolator(new DecelerateInterpolator());
        if (toFinalState) {
            scaleAnimation.setFillAfter(true);
        } else {
            scaleAnimation.setFillAfter(false);
        }

        scaleAnimation.setDuration(300);

        return scaleAnimation;
    }

    /**
     * The CycleInterpolator with one cycle maps time through a sine, so each 200 ms run goes 1x,
     * up to 1.2x, back through 1x down to 0.8x, and back to 1x. The repeat count of 5 gives six
     * runs, 1200 ms in all. Because the sine ends at zero, the held end state with fill-after is
     * 1x.
     */
    public static ScaleAnimation createScalePulse(boolean toFinalState) {
        ScaleAnimation animation =
                new ScaleAnimation(1, 1.2f, 1, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);

        animation.setInterpolator(new CycleInterpolator(1.0f));
        animation.setRepeatCount(5);
        if (toFinalState) {
            animation.setFillAfter(true);
        } else {
            animation.setFillAfter(false);
        }

        animation.setDuration(200);

        return animation;
    }

    public static AlphaAnimation fadeIn() {
        AlphaAnimation anim = new AlphaAnimation(0f, 1f);
        anim.setDuration(500);

        return anim;
    }

    public static AlphaAnimation fadeInWithDuration(int durationInMillis) {
        AlphaAnimation anim = new AlphaAnimation(0f, 1f);
        anim.setDuration(durationInMillis);

        return anim;
    }

    /**
     * Fades out in 100 ms, faster than the 500 ms fadeIn.
     */
    public static AlphaAnimation fadeOut() {
        AlphaAnimation anim = new AlphaAnimation(1f, 0f);
        anim.setDuration(100);

        return anim;
    }

    /**
     * A repeat count of -1 is Animation.INFINITE: one full turn about the centre each second until
     * cancelled. No fill-after, so the view returns to its unrotated state when stopped.
     */
    public static RotateAnimation rotateForever() {
        RotateAnimation anim = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);

        anim.setRepeatCount(-1);
        anim.setDuration(1000);
        anim.setFillAfter(false);
        return anim;
    }
}
