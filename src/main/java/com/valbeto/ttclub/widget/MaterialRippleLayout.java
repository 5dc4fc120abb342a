/*
 * Draws a touch ripple around one wrapped view. On ACTION_DOWN an animator grows a circle from the
 * touch point until it reaches the farthest corner. On up or cancel a second animator fades the
 * paint's alpha to zero. dispatchDraw paints the circle below or above the children. RippleBuilder
 * collects colour, alpha and placement; create() builds the layout and puts it in the wrapped
 * view's slot in its parent. With rippleInAdapter set, taps the child leaves unhandled become the
 * enclosing AdapterView's item click.
 */
package com.valbeto.ttclub.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

/**
 * Wraps a view and draws a circle that spreads from the finger when it is touched. Built with
 * {@code MaterialRippleLayout.on(view)...create()}, which puts the layout where the view was.
 */
public class MaterialRippleLayout extends FrameLayout {

    /**
     * Milliseconds for the circle to grow to full size.
     */
    private static final long RIPPLE_DURATION = 350L;
    private static final long FADE_DURATION = 200L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starting paint alpha, 0 to 255, converted from the builder's 0 to 1 value.
     */
    private int rippleAlpha;
    private boolean rippleOverlay;
    private boolean rippleInAdapter;
    private float touchX;
    private float touchY;
    /**
     * Current circle radius, driven by the grow animator; 0 draws nothing.
     */
    private float radius;
    private ValueAnimator animator;
    private ValueAnimator fadeAnimator;

    public MaterialRippleLayout(Context context) {
        super(context);
    }

    public static RippleBuilder on(View view) {
        return new RippleBuilder(view);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Coordinates are in this layout's own space, the same space drawRipple draws in.
                touchX = event.getX();
                touchY = event.getY();
                startRipple();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                fadeRipple();
                break;
            default:
                break;
        }
        // The ripple only watches; every event still goes to the children and onTouchEvent as
        // usual.
        return super.dispatchTouchEvent(event);
    }

    /**
     * Inside a list the layout takes the tap the wrapped view leaves, and passes it on as the
     * list's item click. Elsewhere such a tap goes on to the parents as usual.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!rippleInAdapter) {
            return super.onTouchEvent(event);
        }
        // Only a lift inside the layout's bounds counts: a finger that slides out and then lifts
        // gives no item click. Returning true for every event keeps the gesture here, so the up
        // arrives at all.
        if (event.getActionMasked() == MotionEvent.ACTION_UP
                && event.getX() >= 0 && event.getX() <= getWidth()
                && event.getY() >= 0 && event.getY() <= getHeight()) {
            performItemClick();
        }
        return true;
    }

    private void performItemClick() {
        ViewParent parent = getParent();
        // Climbs any number of levels, since the layout may sit deep inside a row.
        while (parent != null && !(parent instanceof AdapterView)) {
            parent = parent.getParent();
        }
        if (parent != null) {
            AdapterView<?> adapterView = (AdapterView<?>) parent;
            int position = adapterView.getPositionForView(this);
            // No click is sent when the list cannot place this view at a position.
            if (position != AdapterView.INVALID_POSITION) {
                adapterView.performItemClick(this, position, adapterView.getItemIdAtPosition(position));
            }
        }
    }

    private void startRipple() {
        // Cancelling both earlier animators keeps a previous touch's growth or fade from changing
        // radius or alpha under the new one.
        if (animator != null) {
            animator.cancel();
        }
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
        }
        // Target radius is the distance to the farthest corner, so the circle covers the whole
        // layout: a touch at (30, 10) in a 100 by 40 layout gives dx 70, dy 30 and a radius of
        // about 76.2.
        float dx = Math.max(touchX, getWidth() - touchX);
        float dy = Math.max(touchY, getHeight() - touchY);
        // Alpha is restored here because the previous fade left it at 0.
        paint.setAlpha(rippleAlpha);
        animator = ValueAnimator.ofFloat(0f, (float) Math.hypot(dx, dy));
        animator.setDuration(RIPPLE_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                radius = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    private void fadeRipple() {
        // The fade starts from the paint's current alpha, while the grow animator may still be
        // running.
        ValueAnimator fade = ValueAnimator.ofInt(paint.getAlpha(), 0);
        fade.setDuration(FADE_DURATION);
        fade.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                paint.setAlpha((Integer) animation.getAnimatedValue());
                invalidate();
            }
        });
        fadeAnimator = fade;
        fade.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing before the children lets them cover the circle; overlay mode draws after them
        // instead.
        if (!rippleOverlay) {
            drawRipple(canvas);
        }
        super.dispatchDraw(canvas);
        if (rippleOverlay) {
            drawRipple(canvas);
        }
    }

    private void drawRipple(Canvas canvas) {
        // Nothing is drawn before growth starts or after the fade ends.
        if (radius > 0 && paint.getAlpha() > 0) {
            canvas.drawCircle(touchX, touchY, radius, paint);
        }
    }

    public static class RippleBuilder {
        private final View child;
        private int rippleColor = Color.BLACK;
        private float rippleAlpha = 0.2f;
        private boolean rippleOverlay;
        private boolean rippleInAdapter;

        RippleBuilder(View child) {
            this.child = child;
        }

        public RippleBuilder rippleColor(int color) {
            rippleColor = color;
            return this;
        }

        /** Opacity of the ripple, 0 to 1. */
        public RippleBuilder rippleAlpha(float alpha) {
            rippleAlpha = alpha;
            return this;
        }

        /** True draws the ripple over the wrapped view, false under it. */
        public RippleBuilder rippleOverlay(boolean overlay) {
            rippleOverlay = overlay;
            return this;
        }

        /** True when the wrapped view is (part of) an AdapterView's row. */
        public RippleBuilder rippleInAdapter(boolean inAdapter) {
            rippleInAdapter = inAdapter;
            return this;
        }

        public MaterialRippleLayout create() {
            MaterialRippleLayout layout = new MaterialRippleLayout(child.getContext());
            layout.paint.setColor(rippleColor);
            // The cast truncates: the default 0.2 becomes (int) (0.2 * 255) = 51.
            layout.rippleAlpha = (int) (rippleAlpha * 255);
            layout.rippleOverlay = rippleOverlay;
            layout.rippleInAdapter = rippleInAdapter;

            // The child's index and params are read before removal, so the layout takes its exact
            // slot: a third child is replaced by a layout that is the third child.
            ViewGroup parent = (ViewGroup) child.getParent();
            ViewGroup.LayoutParams params = child.getLayoutParams();
            int index = 0;
            if (parent != null) {
                index = parent.indexOfChild(child);
                parent.removeView(child);
            }
            // The child fills the layout, so the layout's size comes from the params the child
            // had.
            layout.addView(child, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (parent != null) {
                if (params != null) {
                    parent.addView(layout, index, params);
                } else {
                    // With no params, the parent's default layout params apply.
                    parent.addView(layout, index);
                }
            }
            // For a child that had no parent, the layout is not attached anywhere, and the caller
            // must add it.
            return layout;
        }
    }
}
