package com.valbeto.ttclub.account.privacy;

import android.os.Message;

import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.framework.ResultHandler;

/**
 * Opens the privacy lock page. OPEN_PRIVACY_LOCK arrives on the sync path with the page mode in
 * arg1: 0 set a password, 1 turn the lock off, 2 unlock at start.
 */
public class PrivacyController extends ResultHandler {

    public PrivacyController() {
        registerMessage(MessageCodes.OPEN_PRIVACY_LOCK);
    }

    @Override
    public Object handleRequest(Message msg) {
        if (msg.what == MessageCodes.OPEN_PRIVACY_LOCK) {
            PrivacyProtectionPage page = new PrivacyProtectionPage(context, this);
            page.setParams(msg.arg1);
            windowManager.pushWindow(page);
        }
        return null;
    }
}
