package com.valbeto.ttclub.account.privacy;

import com.valbeto.ttclub.framework.Event;
import com.valbeto.ttclub.framework.EventBus;
import com.valbeto.ttclub.framework.Constants.EventType;

/**
 * Task finish privacy password reset.
 */
class PrivacyCompleteTask implements Runnable {
    final PrivacyProtectionPage page;

    PrivacyCompleteTask(PrivacyProtectionPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        // The page exits before PRIVACY_VERIFIED is posted, so event handlers run after
        // onWindowExit.
        page.openResultPage();

        Event event = Event.create(EventType.PRIVACY_VERIFIED);
        EventBus.getInstance().post(event);
    }
}
