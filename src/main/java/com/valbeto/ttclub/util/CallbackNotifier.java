/*
 * Runnable that hands a fixed result list to a ScanCallback. BitmapUtils schedules it after the
 * compression task that fills the same list.
 */
package com.valbeto.ttclub.util;

import java.util.ArrayList;

class CallbackNotifier
    implements Runnable
{

    CallbackNotifier(BitmapUtils.ScanCallback scancallback, ArrayList arraylist)
    {
        callback = scancallback;
        results = arraylist;
    }

    public void run()
    {
        callback.onResult(results);
    }

    final BitmapUtils.ScanCallback callback;
    final ArrayList results;
}
