package com.valbeto.ttclub.util;

/**
 * Runs a task on the worker thread under watch: if it is still running 30 s after it started,
 * TimeoutTask reports it on the main thread.
 */
final class TaskTimeoutChecker implements Runnable {
    static final long TIMEOUT = 30000L;

    final WatchedTask task;

    private final Runnable timeout = new TimeoutTask(this);

    TaskTimeoutChecker(Runnable runnable) {
        task = new WatchedTask(runnable);
    }

    public void run() {
        TaskScheduler.mainHandler.postDelayed(timeout, TIMEOUT);
        try {
            task.runnable.run();
        } finally {
            TaskScheduler.mainHandler.removeCallbacks(timeout);
        }
    }

    static final class WatchedTask {
        final Runnable runnable;

        WatchedTask(Runnable runnable) {
            this.runnable = runnable;
        }
    }
}
