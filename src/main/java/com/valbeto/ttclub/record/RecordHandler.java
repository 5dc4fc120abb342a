/*
 * Routes three registered window messages to dialogs for records, peeking and the record list,
 * pushing each onto the inherited window manager. Every show path first requires a logged-in
 * account, opening the login flow otherwise, and skips pushing when the current window is already
 * of the target type. The peep path keeps a cached rule shared across messages: a rule carried by
 * the message replaces it, and when none is cached it is fetched over the network behind a loading
 * dialog before the peep window is shown.
 */
package com.valbeto.ttclub.record;

import android.os.Message;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.account.session.AccountManager;
import com.valbeto.ttclub.bean.record.RecordPeepRuleBean;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.framework.ResultHandler;
import com.valbeto.ttclub.network.ErrorCodeHandler;
import com.valbeto.ttclub.record.request.PeepRequest;
import com.valbeto.ttclub.record.peep.PeepFragment;
import com.valbeto.ttclub.record.peep.PeepRule;
import com.valbeto.ttclub.record.list.RecordListDialog;
import com.valbeto.ttclub.util.ToastUtils;
import com.valbeto.ttclub.widget.dialog.LoadingDialog;

public class RecordHandler extends ResultHandler {

    /**
     * Created lazily on the first rule load and reused by later loads.
     */
    private PeepRequest ruleLoader;
    /**
     * Cached peep rule, set either from a message or by a successful load; once set, later peep
     * messages without a rule reuse it and send no request, even if it lacks a peep level.
     */
    PeepRule peepRule;

    /**
     * Only messages registered here reach onMessage.
     */
    public RecordHandler() {
        registerMessage(MessageCodes.SHOW_RECORD_WINDOW);
        registerMessage(MessageCodes.SHOW_PEEP_WINDOW);
        registerMessage(MessageCodes.SHOW_RECORD_LIST_WINDOW);
    }

    @Override
    public void onMessage(Message msg){
        if (msg.what == MessageCodes.SHOW_RECORD_WINDOW) {
            showRuleDialog();
        } else if (msg.what == MessageCodes.SHOW_PEEP_WINDOW) {
            // 优先使用消息携带的规则，否则先加载规则
            if (msg.obj instanceof PeepRule) {
                // A message-carried rule replaces the cache, so a later plain peep message shows
                // this rule too.
                peepRule = (PeepRule) msg.obj;
                showPeepDialog(peepRule);
            } else {
                // Without a carried or cached rule the window waits for the network load; the load
                // shows the window itself on success.
                if (peepRule == null) {
                    loadRuleThenShow();
                } else {
                    showPeepDialog(peepRule);
                }
            }
        } else if (msg.what == MessageCodes.SHOW_RECORD_LIST_WINDOW) {
            showRecordListDialog();
        }
    }

    private void requireLogin() {
        AccountManager.getInstance().showLogin();
    }

    /**
     * Checks run in a fixed order: login first, then the duplicate-window guard, then the push.
     */
    private void showRuleDialog() {
        if (!AccountManager.getInstance().isLoggedIn()) {
            requireLogin();
            return;
        }

        // Compares only with the top window, so a RecordWindow lower in the stack does not prevent
        // another push.
        if (getCurrentWindow() instanceof RecordWindow) {
            return;
        }

        RecordWindow dialog = new RecordWindow(context, this);
        windowManager.pushWindow(dialog);
    }

    private void showPeepDialog(PeepRule peepRule) {
        if (!AccountManager.getInstance().isLoggedIn()) {
            requireLogin();
            return;
        }

        if (getCurrentWindow() instanceof PeepFragment) {
            return;
        }

        // A rule without a peep level yields a toast instead of a window, but stays cached by the
        // caller.
        if (!peepRule.hasPeepLevel()) {
            ToastUtils.showToast(R.string.record_peep_window_permission_deny);
            return;
        }

        PeepFragment dialog = new PeepFragment(context, this, peepRule);
        windowManager.pushWindow(dialog);
    }

    private void showRecordListDialog() {
        if (!AccountManager.getInstance().isLoggedIn()) {
            requireLogin();
            return;
        }

        if (getCurrentWindow() instanceof RecordListDialog) {
            return;
        }

        RecordListDialog dialog = new RecordListDialog(context, this);
        windowManager.pushWindow(dialog);
    }

    // 加载偷看规则后显示
    private void loadRuleThenShow() {
        // Reusing the request object means repeated loads share one PeepRequest instance.
        if (ruleLoader == null) {
            ruleLoader = new PeepRequest();
        }

        // Shown before sending so the user sees progress; both callbacks below dismiss it.
        final LoadingDialog dialog = new LoadingDialog(context);
        dialog.setMessage(R.string.loading);
        dialog.show();

        ruleLoader.sendRequest(new ErrorCodeHandler() {

            @Override
            public <T> void onSuccess(T data, String msg) {
                if (data instanceof RecordPeepRuleBean) {
                    int status = ((RecordPeepRuleBean) data).getStatus();

                    // Only status 0 builds and caches a rule; any other status, or data of another
                    // type, just closes the dialog with nothing shown.
                    if (status == 0) {
                        peepRule = new PeepRule((RecordPeepRuleBean) data);
                        showPeepDialog(peepRule);
                    }
                }
                // Dismissal happens after showPeepDialog, so the loading dialog is still up while
                // the peep window is pushed.
                dialog.dismiss();
            }

            @Override
            public void onError(String msg, int status) {
                dialog.dismiss();
                // Dismisses first, then hands the message and status to the base handler's error
                // handling.
                super.onError(msg, status);
            }
        });
    }

}
