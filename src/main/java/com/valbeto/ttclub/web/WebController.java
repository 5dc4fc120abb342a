/*
 * Builds a WebBrowserPage for each OPEN_WEB_PAGE message whose obj is a WebPageParams, fills it
 * from those params and pushes it as a new window.
 */
package com.valbeto.ttclub.web;

import android.os.Message;

import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.framework.ResultHandler;

/**
 * OPEN_WEB_PAGE (obj WebPageParams) opens the in-app web page on that address.
 */
public class WebController extends ResultHandler {

    public WebController() {
        registerMessage(MessageCodes.OPEN_WEB_PAGE);
    }

    @Override
    public void onMessage(Message msg) {
        // Both tests must hold, so a message carrying any other obj is ignored instead of failing
        // the cast below.
        if (msg.what == MessageCodes.OPEN_WEB_PAGE && msg.obj instanceof WebPageParams) {
            WebBrowserPage page = new WebBrowserPage(context, this);
            // setParams starts loading the address before the page is pushed.
            page.setParams((WebPageParams) msg.obj);
            windowManager.pushWindow(page);
        }
    }
}
