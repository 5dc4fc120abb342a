/*
 * Asks for a second back press before closing the app. The first press, or any press 5000 ms or
 * more after the last recorded one, records the time and shows the exit alert toast. A press under
 * 3000 ms later finishes the host activity. A press 3000 to 4999 ms later resets the timer and
 * shows the toast again.
 */
package com.valbeto.ttclub.util;

import android.content.Context;
import android.widget.Toast;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.framework.FrameworkHost;

public class BackPressHandler {

    /**
     * Timestamp of the press being handled. It is compared with lastPressTime to choose between
     * showing the toast and exiting.
     */
    private long currentPressTime;
    private long lastPressTime;
    private boolean firstPress = true;
    private Context context;

    public BackPressHandler(Context context) {
        this.context = context;

    }


    public void onBackPressed() {

        currentPressTime = System.currentTimeMillis();

        // Example: presses at t=0 and then t=2000 finish the activity. Presses at t=0 and then
        // t=4000 show the toast again and restart the window from 4000. Presses at t=0 and then
        // t=6000 take this branch.
        if (firstPress || currentPressTime - lastPressTime >= 5000) {

            lastPressTime = System.currentTimeMillis();
            firstPress = false;

            ToastUtils.showToast(context, R.string.exit_application_alert, Toast.LENGTH_SHORT);
        } else {

            if (currentPressTime - lastPressTime < 3000) {


                FrameworkHost frameworkHost = FrameworkHost.getInstance();
                // When the host singleton is null, the second press does nothing.
                if (frameworkHost != null)
                    frameworkHost.getActivity().finish();

            } else if (currentPressTime - lastPressTime < 5000) {
                lastPressTime = currentPressTime;
                ToastUtils.showToast(context, R.string.exit_application_alert, Toast.LENGTH_SHORT);



            }

        }


    }
}
