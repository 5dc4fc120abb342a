/*
 * Finishes a feedback post started by FeedbackController.submitFeedback. It always dismisses the
 * loading dialog and calls BitmapUtils.clearCache, and on success it resets the controller's input
 * and photo grid.
 */
package com.valbeto.ttclub.account.feedback;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.network.ResultCallback;
import com.valbeto.ttclub.util.BitmapUtils;
import com.valbeto.ttclub.util.StringUtils;
import com.valbeto.ttclub.util.ToastUtils;
import com.valbeto.ttclub.widget.dialog.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * task when feedback submitted.
 */
class FeedbackSubmitCallback implements ResultCallback {
    final LoadingDialog dialog;
    final FeedbackController controller;

    FeedbackSubmitCallback(FeedbackController controller, LoadingDialog dialog) {
        this.controller = controller;
        this.dialog = dialog;
    }

    @Override
    public <T> void onSuccess(T resultModel, String responseString) {
        dialog.dismiss();

        // A status of 0 in the JSON reply counts as success. Any other status, a reply that is not
        // JSON, or a reply without "status" shows the failure toast. An empty reply shows no toast
        // at all.
        if (StringUtils.isNotEmpty(responseString)) {
            try {
                JSONObject json = new JSONObject(responseString);
                int status = json.getInt("status");
                if (status == 0) {
                    ToastUtils.showToast(controller.context, R.string.account_feedback_success);

                    controller.inputEdit.setText("");

                    // Clearing the list also removes the add button, so refreshAddButtonItem puts
                    // it back before the adapter redraws.
                    controller.photoItems.clear();
                    controller.refreshAddButtonItem();
                    controller.photoAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showToast(controller.context, R.string.account_feedback_failed);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtils.showToast(controller.context, R.string.account_feedback_failed);
            }
        }

        BitmapUtils.clearCache();
    }

    @Override
    public void onError(String errorMsg, int errorCode) {
        dialog.dismiss();
        ToastUtils.showToast(controller.context, R.string.account_feedback_failed);
        BitmapUtils.clearCache();
    }
}
