/*
 * Shows the shared toast that ToastUtils last configured. It must run only after showToast has
 * created that toast.
 */
package com.valbeto.ttclub.util;

class ToastShowRunnable
    implements Runnable
{

    ToastShowRunnable()
    {
    }

    public void run()
    {
        ToastUtils.toast.show();
    }
}
