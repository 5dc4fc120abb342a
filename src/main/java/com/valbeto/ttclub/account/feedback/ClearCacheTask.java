/*
 * Runs after the asynchronous cache clear: it shows a success toast on the SettingPage's context
 * and asks that page to reload its displayed cache size. It reaches the page through the dialog
 * listener that created it.
 */
package com.valbeto.ttclub.account.feedback;

import android.widget.Toast;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.util.ToastUtils;

/**
 * 清除缓存任务
 */
class ClearCacheTask implements Runnable {
    final ClearCacheDialogListener listener;

    ClearCacheTask(ClearCacheDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ToastUtils.showToast(listener.page.getContext(), R.string.account_setting_alert_clean_cache_message_success, Toast.LENGTH_SHORT);

        // Update the UI to display cache size cleared again immediately.
        listener.page.loadCacheSize();
    }
}
