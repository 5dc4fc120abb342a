/*
 * Runs the wrapper's task on the main looper, then posts the wrapper's onComplete to the wrapper's
 * stored handler.
 */
package com.valbeto.ttclub.util;

class MainLooperCallback
    implements Runnable
{

    MainLooperCallback(PostToLooperRunnable posttolooperrunnable)
    {
        wrapper = posttolooperrunnable;
    }

    public void run()
    {
        wrapper.task.run();
        wrapper.handler.post(wrapper.onComplete);
    }

    final PostToLooperRunnable wrapper;
}
