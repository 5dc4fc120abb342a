/*
 * Looks up the message dialog for another user with a single POST request and reports it as a
 * MessageDialogs object. A busy flag allows one request at a time: it is set before sending and
 * cleared by both handleDialogResponse and notifyError, which DialogCallback calls. Listener error
 * codes are 3 for a request already running and 1 for a non-zero server status; other codes come
 * from the network layer.
 */
package com.valbeto.ttclub.community.userinfopage;

import android.content.Context;

import com.valbeto.ttclub.bean.account.DialogIDBean;
import com.valbeto.ttclub.bean.account.MessageDialogs;
import com.valbeto.ttclub.network.HttpClient;
import com.valbeto.ttclub.network.HttpMethod;
import com.valbeto.ttclub.network.NetworkManager;

public class DialogLoader {

    private Context context;

    /**
     * Guards against overlapping lookups; stays true until the callback reports success or error.
     */
    private boolean requesting = false;

    private int toUserId;

    public DialogLoader(Context context) {
        this.context = context;
    }

    public void loadDialog(int userId, DialogResultListener listener) {
        this.toUserId = userId;
        // Lookups from this entry point always request role type 1.
        requestDialog(1, listener);
    }


    private void requestDialog(int type, DialogResultListener listener) {
        // With a null listener nothing is sent and the busy flag is left unchanged.
        if (listener != null) {
            if (requesting) {
                // 3: a request is still running
                listener.onError(3);
                return;
            }
            requesting = true;
            HttpClient httpClient = NetworkManager.createDefaultClient();

            httpClient.setHeader("a", "getDialog");
            httpClient.setHeader("toUserId", String.valueOf(toUserId));
            httpClient.setHeader("toUserType", String.valueOf(type));
            httpClient.requestAs("http://api.forum.example/letter.php", HttpMethod.POST, DialogIDBean.class,
                    new DialogCallback(this, type, listener));
        }
    }

    final void notifyError(int errorCode, DialogResultListener listener) {

        requesting = false;
        listener.onError(errorCode);
    }

    final void handleDialogResponse(int type, DialogIDBean json, DialogResultListener listener) {
        requesting = false;

        if (json.status == 0) {
            DialogIDBean.Data jsonData = json.data;
            MessageDialogs data = new MessageDialogs();
            data.setUserId(jsonData.toUserId);
            data.setDialogId(jsonData.dialogId);
            data.setPullBlackFlag(jsonData.pullBlackFlag);
            // Role type 1 becomes role id "1" and type 2 becomes "6"; any other type leaves the
            // role id unset.
            if (type == 1) {
                data.setUserRoleId(String.valueOf(1));
            } else if (type == 2) {
                data.setUserRoleId(String.valueOf(6));
            }
            listener.onSuccess(data);
        } else {
            // Any non-zero status is reported as error code 1, which also clears the busy flag.
            int errorCode = 1;
            notifyError(errorCode, listener);
        }

    }

    public boolean isRequesting() {
        return requesting;
    }

    public interface DialogResultListener {

        void onSuccess(MessageDialogs dialogs);

        void onError(int errorCode);
    }
}
