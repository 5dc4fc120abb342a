/*
 * Adapts ErrorCodeHandler results to a PeepRequest.PeepCallback: failures show a toast and reach
 * callback.onError, while usable data goes to onSuccess.
 */
package com.valbeto.ttclub.record.request;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.record.data.RecordPeepDataJsonBean;
import com.valbeto.ttclub.network.ErrorCodeHandler;
import com.valbeto.ttclub.util.ToastUtils;

class PeepDataCallback extends ErrorCodeHandler {

    final PeepRequest owner;

    final PeepRequest.PeepCallback callback;

    PeepDataCallback(PeepRequest owner, PeepRequest.PeepCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onError(String url, int errorCode) {
        super.onError(url, errorCode);
        // Code 100 gets the permission-denied toast and every other code the generic data error
        // toast; callback.onError receives the code either way.
        if (errorCode == 100) {
            ToastUtils.showToast(R.string.record_peep_permission_deny);
        } else {
            ToastUtils.showToast(R.string.data_error);
        }
        callback.onError(errorCode);
    }

    @Override
    public <T> void onSuccess(T obj, String fromCache) {
        // A bean without data, or any other object type, is reported with code 100, the value
        // onError maps to the permission toast.
        if (obj instanceof RecordPeepDataJsonBean) {
            RecordPeepDataJsonBean jsonBean = (RecordPeepDataJsonBean) obj;
            if (jsonBean.getData() != null) {
                callback.onSuccess(jsonBean.getData());
            } else {
                ToastUtils.showToast(R.string.data_error);
                callback.onError(100);
            }
        } else {
            ToastUtils.showToast(R.string.data_error);
            callback.onError(100);
        }
    }

}
