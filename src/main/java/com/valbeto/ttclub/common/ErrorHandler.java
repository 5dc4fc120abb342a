package com.valbeto.ttclub.common;

import android.content.Context;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.util.ToastUtils;

/**
 * Shows the toast for a request's error code.
 */
public class ErrorHandler {

    /**
     * -1000 is a network error and 1 a data error; server statuses were already reported by
     * network.ErrorCodeHandler, so other codes show nothing.
     */
    public static void handleError(Context context, int code) {
        if (code == -1000) {
            ToastUtils.showToast(context, R.string.homepage_network_error);
        } else if (code == 1) {
            ToastUtils.showToast(context, R.string.homepage_data_error);
        }
    }
}
