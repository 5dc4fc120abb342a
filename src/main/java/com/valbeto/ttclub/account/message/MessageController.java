/*
 * Turns three dispatcher codes into actions. Two of them build a fresh page each time and push it;
 * the third only posts BLACKLIST_CHANGED for listeners.
 */
package com.valbeto.ttclub.account.message;

import android.os.Message;

import com.valbeto.ttclub.bean.account.LetterChatParamBean;
import com.valbeto.ttclub.framework.Constants.EventType;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.framework.Event;
import com.valbeto.ttclub.framework.EventBus;
import com.valbeto.ttclub.framework.ResultHandler;

/**
 * Opens the letter chat (obj LetterChatParamBean) and the replies / likes list (arg1 1 replies,
 * 2 likes); a user blocked in a chat changes the blacklist.
 */
public class MessageController extends ResultHandler {

    public MessageController() {
        registerMessage(MessageCodes.OPEN_LETTER_CHAT);
        registerMessage(MessageCodes.OPEN_MESSAGE_RELATIONSHIP);
        registerMessage(MessageCodes.USER_BLACKLISTED);
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        if (msg.what == MessageCodes.OPEN_LETTER_CHAT) {
            LetterChatPage page = new LetterChatPage(context, this);
            // msg.obj must be a LetterChatParamBean or null, or the cast fails.
            page.setupWindow((LetterChatParamBean) msg.obj);
            windowManager.pushWindow(page);
        } else if (msg.what == MessageCodes.OPEN_MESSAGE_RELATIONSHIP) {
            RelationshipPage page = new RelationshipPage(context, this);
            // arg1 goes to the page unchanged. MessageView sends 1 for its reply row and 2 for its
            // like row.
            page.setType(msg.arg1);
            windowManager.pushWindow(page);
        } else if (msg.what == MessageCodes.USER_BLACKLISTED) {
            // No page is opened or closed here; only subscribers of the event react.
            EventBus.getInstance().post(Event.create(EventType.BLACKLIST_CHANGED));
        }
    }
}
