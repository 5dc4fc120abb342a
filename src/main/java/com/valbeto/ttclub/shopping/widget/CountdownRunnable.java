/*
 * One tick of a ShoppingCountdownView: it takes a second off, redraws the text and schedules the
 * next tick.
 */
package com.valbeto.ttclub.shopping.widget;

class CountdownRunnable implements Runnable {

    final ShoppingCountdownView countdown;

    CountdownRunnable(ShoppingCountdownView view) {
        countdown = view;
    }

    @Override
    public void run() {
        // Decrements down to zero and stops ticking there.
        if (countdown.remainingSeconds > 0) {
            countdown.remainingSeconds -= 1;
        }
        countdown.refreshText();
        // Repeats after 1000 ms only while not paused and time remains; otherwise the chain ends.
        if (!countdown.paused && countdown.remainingSeconds > 0) {
            countdown.postDelayed(countdown.tickRunnable, 1000);
        }
    }
}
