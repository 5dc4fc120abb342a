/*
 * Runs the wrapper's task on the thread of the looper it was posted to. It then posts the
 * wrapper's onComplete to the wrapper's stored handler.
 */
package com.valbeto.ttclub.util;

class LooperCallback
    implements Runnable
{

    LooperCallback(PostToLooperRunnable posttolooperrunnable)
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
