package com.valbeto.ttclub.account.session;

import com.valbeto.ttclub.bean.account.MessageUnreadCountBean;
import com.valbeto.ttclub.framework.Constants.EventType;
import com.valbeto.ttclub.framework.Event;
import com.valbeto.ttclub.framework.EventBus;
import com.valbeto.ttclub.network.ErrorCodeHandler;
import com.valbeto.ttclub.network.HttpMethod;

/**
 * The user's unread counts (letters, official messages, replies, likes). getUnreadCount answers
 * the counts last fetched and fetches them again; UNREAD_COUNT_CHANGED is posted when they change.
 */
public class UnreadCountManager {

    private static MessageUnreadCountBean.Data counts;
    private static boolean fetching;
    private static boolean again;

    /** Null until the first fetch has answered. */
    public static MessageUnreadCountBean.Data getUnreadCount() {
        // Asked while a fetch is out, whose answer may predate a change: one more fetch follows.
        again = fetching;
        if (!fetching && AccountManager.getInstance().isLoggedIn()) {
            fetching = true;
            AccountManager.newRequest("unreadCount").requestAs(ChatLauncher.LETTER_URL, HttpMethod.POST,
                    MessageUnreadCountBean.class, new ErrorCodeHandler() {
                        @Override
                        public <T> void onSuccess(T result, String raw) {
                            fetching = false;
                            MessageUnreadCountBean bean = (MessageUnreadCountBean) result;
                            if (bean != null && bean.data != null && !same(counts, bean.data)) {
                                counts = bean.data;
                                EventBus.getInstance().post(Event.create(EventType.UNREAD_COUNT_CHANGED));
                            }
                            if (again) {
                                getUnreadCount();
                            }
                        }

                        @Override
                        public void onError(String raw, int status) {
                            super.onError(raw, status);
                            fetching = false;
                            if (again) {
                                getUnreadCount();
                            }
                        }
                    });
        }
        return counts;
    }

    private static boolean same(MessageUnreadCountBean.Data a, MessageUnreadCountBean.Data b) {
        return a != null && a.privletterCount == b.privletterCount && a.officialMsgCount == b.officialMsgCount
                && a.replyMeCount == b.replyMeCount && a.praiseMeCount == b.praiseMeCount
                && a.auditedPostCount == b.auditedPostCount && a.msgAllCount == b.msgAllCount;
    }

    /** Forgets the counts (the message list was closed); the next getUnreadCount fetches them. */
    public void clear() {
        counts = null;
        EventBus.getInstance().post(Event.create(EventType.UNREAD_COUNT_CHANGED));
    }
}
