/*
 * Draws a full background ring and then an accent arc that starts at twelve o'clock, sweeping
 * through the progress fraction of 360 degrees. Each setter stores its value and calls invalidate,
 * so the next onDraw paints with it.
 */
package com.valbeto.ttclub.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.milemex.ttclub.R;

/**
 * A ring that fills clockwise from the top as the progress grows towards its maximum.
 */
public class RoundProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int maxProgress = 100;
    private double curProgress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getResources().getDimension(R.dimen.widget_ring_width));
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setCurProgress(double curProgress) {
        this.curProgress = curProgress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on its path, so the oval is inset by half the stroke width;
        // without this the ring's outer edge would be clipped at the padding.
        float half = paint.getStrokeWidth() / 2;
        oval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        paint.setColor(getResources().getColor(R.color.widget_progress_bg));
        canvas.drawArc(oval, 0, 360, false, paint);
        // The guard on the maximum avoids dividing by zero, and a zero or negative progress draws
        // only the background ring.
        if (maxProgress > 0 && curProgress > 0) {
            // Progress is clamped to the maximum, so the sweep stays between 0 and 360: with max
            // 100, progress 25 gives 90 degrees and progress 150 gives 360.
            float sweep = (float) (360 * Math.min(curProgress, maxProgress) / maxProgress);
            paint.setColor(getResources().getColor(R.color.widget_accent));
            canvas.drawArc(oval, -90, sweep, false, paint);
        }
    }
}
