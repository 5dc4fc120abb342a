/*
 * Shows messages through one shared Toast that is reused by every showToast overload. A new
 * message replaces the text and duration instead of queuing another toast. Each call configures
 * the shared instance and then hands a ToastShowRunnable to TaskScheduler to display it.
 * showDetailToast builds a separate custom-layout toast each time and shows it directly.
 */
package com.valbeto.ttclub.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.framework.ContextProvider;

public class ToastUtils {

    /**
     * Created on the first showToast call and reused afterwards. ToastShowRunnable reads it when
     * it runs.
     */
    static Toast toast;


    /**
     * Uses the app-wide context from ContextProvider and the long duration.
     */
    public static void showToast(String text) {
        showToast(ContextProvider.getPrimaryContext(), text, Toast.LENGTH_LONG);
    }

    public static void showToast(int res) {
        showToast(ContextProvider.getPrimaryContext(), res, Toast.LENGTH_LONG);
    }

    public static void showToast(Context context, int res) {
        showToast(context, res, Toast.LENGTH_LONG);
    }

    public static void showToast(Context context, String text) {
        showToast(context, text, Toast.LENGTH_LONG);
    }


    /**
     * Resolves the string resource with the given context before delegating.
     */
    public static void showToast(Context context, int res, int duration) {
        showToast(context, context.getResources().getString(res), duration);
    }


    public static void showToast(Context context, String text, int duration) {
        // Only the first call uses its context, to create the toast. Later calls keep that toast
        // and update only its text and duration.
        if (toast == null) {
            toast = Toast.makeText(context, text, duration);
        } else {
            toast.setText(text);
            toast.setDuration(duration);
        }

        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);

        // Display is scheduled rather than done inline. The shared toast is read when the runnable
        // runs, so a later call made before then changes what is shown.
        TaskScheduler.execute(2, new ToastShowRunnable());

    }





    /**
     * Builds a new toast from the title and detail layout on every call. It does not touch the
     * shared toast, and it is shown immediately on the calling thread.
     */
    public static void showDetailToast(Context context, String title, String detail) {


        Toast aToast = new Toast(context);

        View view = View.inflate(context, R.layout.toast_layout, null);

        TextView toastTitle = (TextView) view.findViewById(R.id.toast_title);
        TextView toastDetail = (TextView) view.findViewById(R.id.toast_detail);

        // The detail view is made visible explicitly, so the detail line is always shown.
        toastDetail.setVisibility(View.VISIBLE);

        toastTitle.setText(title);
        toastDetail.setText(detail);

        aToast.setView(view);
        aToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        aToast.setDuration(Toast.LENGTH_LONG);

        aToast.show();
    }
}
