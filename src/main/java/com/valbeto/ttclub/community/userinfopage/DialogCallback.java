/*
 * Bridges the network client's callbacks to DialogLoader for one dialog lookup, remembering the
 * role type that was requested so the success handler can map it to a role id.
 */
package com.valbeto.ttclub.community.userinfopage;

import com.valbeto.ttclub.bean.account.DialogIDBean;
import com.valbeto.ttclub.network.ErrorCodeHandler;

class DialogCallback extends ErrorCodeHandler {

    final DialogLoader owner;
    final DialogLoader.DialogResultListener listener;
    final int userRoleType;

    DialogCallback(DialogLoader owner, int type, DialogLoader.DialogResultListener listener) {
        this.owner = owner;
        this.userRoleType = type;
        this.listener = listener;
    }

    @Override
    public <T> void onSuccess(T dataBean, String showToast) {
        DialogIDBean json = (DialogIDBean) dataBean;
        owner.handleDialogResponse(userRoleType, json, listener);
    }

    @Override
    public void onError(String httpResult, int errorCode) {
        // The base error handling runs first; the loader's notification then clears its busy flag
        // and informs the listener.
        super.onError(httpResult, errorCode);
        owner.notifyError(errorCode, listener);
    }

}
