/*
 * Handles the reply to a record submission made from a RecordWindow. A non-empty JSON body with
 * status 0 hides the panel, resets the form, clears the submitting flag, applies the submitted
 * time and reloads the records. An error with code 100 and a body toasts the server's message.
 * Every other outcome shows the submit error. Both callbacks dismiss the loading indicator:
 * onSuccess does it before anything else, onError does it after its own handling.
 */
package com.valbeto.ttclub.record;

import com.google.gson.Gson;
import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.BaseBean;
import com.valbeto.ttclub.network.ErrorCodeHandler;
import com.valbeto.ttclub.util.StringUtils;
import com.valbeto.ttclub.util.ToastUtils;

class RecordSubmitCallback extends ErrorCodeHandler {
    final RecordWindow fragment;
    /**
     * The time sent with the request. It is applied to the window only after the server accepts
     * the submission.
     */
    final String time;

    RecordSubmitCallback(RecordWindow fragment, String time) {
        this.fragment = fragment;
        this.time = time;
    }

    @Override
    public <T> void onSuccess(T t, String data) {
        fragment.dismissLoading();
        if (StringUtils.isNotEmpty(data)) {
            try {
                // Parsing sits inside the try, so malformed JSON lands in the catch and is
                // reported through showSubmitError instead of propagating.
                BaseBean bean = new Gson().fromJson(data, BaseBean.class);
                if (bean.getStatus() == 0) {
                    ToastUtils.showToast(fragment.getContext(), R.string.record_request_success);
                    if (fragment.panel != null) {
                        fragment.panel.hidePanel();
                    }
                    fragment.resetForm();
                    // Within this callback, only the success path clears isSubmitting.
                    fragment.isSubmitting = false;
                    fragment.setTime(time);
                    fragment.refreshRecords();
                } else {
                    fragment.showSubmitError();
                }
            } catch (Exception e) {
                e.printStackTrace();
                fragment.showSubmitError();
            }
        } else {
            fragment.showSubmitError();
        }
    }

    @Override
    public void onError(String response, int code) {
        if (100 == code && StringUtils.isNotEmpty(response)) {
            // A code-100 body is read as a BaseBean, and its msg is shown exactly as the server
            // sent it.
            BaseBean b = new Gson().fromJson(response, BaseBean.class);
            ToastUtils.showToast(fragment.getContext(), b.getMsg(), 0);
        } else {
            fragment.showSubmitError();
        }
        fragment.dismissLoading();
        // The base handler still receives the error after the local handling above.
        super.onError(response, code);
    }
}
