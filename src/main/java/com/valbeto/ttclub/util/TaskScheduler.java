package com.valbeto.ttclub.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Runs tasks by thread type: 1 on the shared worker thread, 2 on the main thread. A completion
 * task runs on the caller's looper (the main looper when the caller has none) after the task.
 */
public class TaskScheduler {

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static Handler workerHandler;

    private static synchronized Handler getWorkerHandler() {
        if (workerHandler == null) {
            HandlerThread thread = new HandlerThread("TaskScheduler");
            thread.start();
            workerHandler = new Handler(thread.getLooper());
        }
        return workerHandler;
    }

    private static Handler getHandler(int type) {
        return type == 2 ? mainHandler : getWorkerHandler();
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void execute(Runnable task) {
        execute(1, task);
    }

    public static void execute(int type, Runnable task) {
        // A task on the shared worker thread holds up every task behind it: it runs watched.
        getHandler(type).post(type == 2 ? task : new TaskTimeoutChecker(task));
    }

    public static void execute(Runnable task, Runnable onComplete) {
        execute(1, task, onComplete);
    }

    public static void execute(int type, Runnable task, Runnable onComplete) {
        execute(type, task, onComplete, 0L);
    }

    /**
     * The task starts after delay milliseconds; onComplete then runs on the caller's looper.
     */
    public static void execute(int type, Runnable task, Runnable onComplete, long delay) {
        Looper looper = Looper.myLooper();
        Handler callbackHandler = (looper == null || looper == Looper.getMainLooper())
                ? mainHandler : new Handler(looper);
        Looper target = type == 2 ? Looper.getMainLooper() : getWorkerHandler().getLooper();
        mainHandler.postDelayed(new PostToLooperRunnable(task, type == 2, target, callbackHandler, onComplete), delay);
    }

    public static void postDelayed(int type, Runnable task, long delay) {
        getHandler(type).postDelayed(task, delay);
    }

    public static void removeCallbacks(Runnable task) {
        mainHandler.removeCallbacks(task);
        if (workerHandler != null) {
            workerHandler.removeCallbacks(task);
        }
    }
}
