/*
 * Runs a task on a chosen looper and then posts onComplete to the stored handler. When postToMain
 * is set, or the target looper is the main one, the task goes to the shared main handler through
 * MainLooperCallback. Otherwise a new Handler on the given looper runs it through LooperCallback.
 * With no task, onComplete runs at once on the calling thread.
 */
package com.valbeto.ttclub.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 将任务调度到对应线程执行，完成后回调
 */
final class PostToLooperRunnable implements Runnable {
    final Runnable task;
    final boolean postToMain;
    final Looper looper;
    final Handler handler;
    final Runnable onComplete;

    PostToLooperRunnable(Runnable task, boolean postToMain, Looper looper, Handler handler, Runnable onComplete) {
        this.task = task;
        this.postToMain = postToMain;
        this.looper = looper;
        this.handler = handler;
        this.onComplete = onComplete;
    }

    public void run() {
        if (task != null) {
            // Checks the looper identity as well, so a caller that passes the main looper without
            // setting postToMain still uses the shared main handler.
            if (postToMain || looper == TaskScheduler.mainHandler.getLooper()) {
                TaskScheduler.mainHandler.post(new MainLooperCallback(this));
            } else {
                Handler handler = new Handler(looper);
                handler.post(new LooperCallback(this));
            }
        } else {
            // onComplete must be non-null on this path, because it is called directly.
            onComplete.run();
        }
    }
}
