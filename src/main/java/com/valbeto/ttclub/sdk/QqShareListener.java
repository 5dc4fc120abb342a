/*
 * Shows one toast for each QQ or Qzone share outcome: success, cancel or error.
 */
package com.valbeto.ttclub.sdk;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.util.ToastUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QqShareListener implements IUiListener {

    final QqShare owner;

    QqShareListener(QqShare share) {
        owner = share;
    }

    @Override
    public void onComplete(Object arg0) {
        ToastUtils.showToast(R.string.share_success);
    }

    @Override
    public void onCancel() {
        ToastUtils.showToast(R.string.share_cancel);
    }

    @Override
    public void onError(UiError arg0) {
        ToastUtils.showToast(R.string.share_error);
    }

}
