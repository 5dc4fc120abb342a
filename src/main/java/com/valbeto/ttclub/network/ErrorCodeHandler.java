/*
 * Gives each ResultCallback subclass a shared onError for account-related status codes and leaves
 * onSuccess to the subclass.
 */
package com.valbeto.ttclub.network;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.account.session.AccountManager;
import com.valbeto.ttclub.util.ToastUtils;

/**
 *
 * 错误码处理
 *
 */
public abstract class ErrorCodeHandler implements ResultCallback{

    @Override
    public void onError(String msg,int status) {

        // 104 and 405 show a toast and sign the user out by clearing account and session data. 106
        // and 109 only show a toast. Any other status does nothing here. Subclasses that override
        // onError lose this handling unless they call super.
        if (104 == status){
            ToastUtils.showToast(R.string.community_invalided_token);
            AccountManager.getInstance().clearAccount();
            AccountManager.getInstance().clearSessionData();
        }else if (405 == status){
            ToastUtils.showToast(R.string.community_prohibit_login);
            AccountManager.getInstance().clearAccount();
            AccountManager.getInstance().clearSessionData();
        }else if (106 == status){
            ToastUtils.showToast(R.string.community_frozen_account);
        }else if (109 == status){
            ToastUtils.showToast(R.string.community_device_frozen_account);
        }

    }
}
