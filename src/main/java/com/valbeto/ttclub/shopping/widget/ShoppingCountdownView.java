/*
 * Shows a remaining time as days plus HH:MM:SS, either as plain text or inserted into a string
 * resource that is then read as HTML. Callers set the time with setStartTime or startCountdown,
 * which only draw it, and start ticking with resume. Each tick runs CountdownRunnable, which
 * lowers remainingSeconds and calls refreshText. pause, which also runs when the view leaves the
 * window, cancels the pending tick.
 */
package com.valbeto.ttclub.shopping.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

import com.valbeto.ttclub.util.ResourceUtils;

public class ShoppingCountdownView extends TextView {

    /**
     * Package-visible so CountdownRunnable can count it down.
     */
    long remainingSeconds;
    boolean paused = false;
    Runnable tickRunnable = new CountdownRunnable(this);
    private int formatResId = 0;

    public ShoppingCountdownView(Context context) {
        super(context);
    }

    public ShoppingCountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShoppingCountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setStartTime(long remainingSeconds) {
        startCountdown(remainingSeconds, 0);
    }

    public void startCountdown(long remainingSeconds, int formatResId) {
        this.remainingSeconds = remainingSeconds;
        this.formatResId = formatResId;
        this.refreshText();
    }

    public void resume() {
        paused = false;
        // Removing first keeps repeated resume calls from leaving two ticks queued, which would
        // count down twice per second.
        removeCallbacks(tickRunnable);
        postDelayed(tickRunnable, 1000);
    }

    public void pause() {
        paused = true;
        removeCallbacks(tickRunnable);
    }

    final void refreshText() {
        // A resource id of 0, which setStartTime passes, selects the plain format.
        if (formatResId > 0) {
            updateFormattedText(formatResId);
        } else {
            updatePlainText();
        }
    }

    private void updatePlainText() {
        long seconds = remainingSeconds % 60;
        long minutes = remainingSeconds / 60 % 60;
        long hours = remainingSeconds / 3600 % 24;
        // Example: 90061 seconds gives days 1, hours 1, minutes 1 and seconds 1, shown as "1天
        // 01:01:01". Days are not capped, and hours wrap at 24.
        long days = (remainingSeconds / 3600) / 24;

        StringBuilder sb = new StringBuilder();
        if (days > 0) {
            sb.append(days).append("天 ");
        }

        sb.append(String.format("%02d", hours)).append(":")
                .append(String.format("%02d", minutes)).append(":").append(String.format("%02d", seconds));

        this.setText(sb.toString());
    }

    private void updateFormattedText(int formatResId) {
        long seconds = remainingSeconds % 60;
        long minutes = remainingSeconds / 60 % 60;
        long hours = remainingSeconds / 3600 % 24;
        long days = (remainingSeconds / 3600) / 24;

        StringBuilder sb = new StringBuilder();
        if (days > 0) {
            sb.append(days).append("天 ");
        }

        sb.append(String.format("%02d", hours)).append(":")
                .append(String.format("%02d", minutes)).append(":").append(String.format("%02d", seconds));
        // The resource string is used as a format pattern with the time text as its one argument.
        this.setText(Html.fromHtml(String.format(ResourceUtils.getString2(formatResId), sb.toString())));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        pause();
    }
}
