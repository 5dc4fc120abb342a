package com.valbeto.ttclub.shopping.widget;

class CountdownRunnable implements Runnable {

    final ShoppingCountdownView countdown;

    CountdownRunnable(ShoppingCountdownView view) {
        countdown = view;
    }

    @Override
    public void run() {
        // Decrements with no floor, so below zero the fields turn negative.
        countdown.remainingSeconds -= 1;
        countdown.refreshText();
        if (!countdown.paused) {
            countdown.postDelayed(countdown.tickRunnable, 1000);
        }
    }
}
