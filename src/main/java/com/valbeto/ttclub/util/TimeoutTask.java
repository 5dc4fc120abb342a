/*
 * Watchdog runnable for a TaskTimeoutChecker. Running it throws a RuntimeException with a fixed
 * message. The exception's cause is a Throwable whose message is the watched task's
 * runnable.toString(), which identifies the task that was still running.
 */
package com.valbeto.ttclub.util;

class TimeoutTask implements Runnable
{
    final TaskTimeoutChecker source;

    TimeoutTask(TaskTimeoutChecker checker)
    {
        source = checker;
    }

    public void run()
    {
        // The exception is thrown on the thread that runs this watchdog, not inside the slow task.
        throw new RuntimeException("\u8fd9\u91cc\u4f7f\u7528\u4e86ThreadManager.post\u51fd\u6570\u8fd0\u884c\u4e86\u4e00\u4e2a\u8d85\u8fc730s\u7684\u4efb\u52a1\uff0c\u8bf7\u67e5\u770b\u8fd9\u4e2a\u4efb\u52a1\u662f\u5426\u662f\u975e\u5e38\u8017\u65f6\u7684\u4efb\u52a1\uff0c\u6216\u8005\u5b58\u5728\u6b7b\u5faa\u73af\uff0c\u6216\u8005\u5b58\u5728\u6b7b\u9501\uff0c\u6216\u8005\u5b58\u5728\u4e00\u76f4\u5361\u4f4f\u7ebf\u7a0b\u7684\u60c5\u51b5\uff0c\u5982\u679c\u5b58\u5728\u4e0a\u8ff0\u60c5\u51b5\u8bf7\u89e3\u51b3\u6216\u8005\u4f7f\u7528ThreadManager.execute\u51fd\u6570\u653e\u5165\u7ebf\u7a0b\u6c60\u6267\u884c\u8be5\u4efb\u52a1\u3002", new Throwable(source.task.runnable.toString()));
    }
}
