/*
 * Loads replies or likes page by page through one counter that both loads read and advance. Each
 * call asks for the page after the last one loaded, and the counter moves only when a reply
 * arrives, so a failed call leaves it where it was and the next call asks for the same page again.
 */
package com.valbeto.ttclub.account.session;

import com.valbeto.ttclub.bean.account.ReplyMeMsgArray;
import com.valbeto.ttclub.network.ErrorCodeHandler;
import com.valbeto.ttclub.network.HttpClient;
import com.valbeto.ttclub.network.HttpMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * The replies to the user's posts and comments, and the likes of them, newest first: each call
 * loads the next page (letter.php).
 */
public class MessagePresenter {

    public interface LoadCallback {
        /** One page. */
        void onDataLoaded(List<ReplyMeMsgArray.MsgArrayObj.MsgArrays> msgs, boolean hasMore);
    }

    private LoadCallback callback;
    /**
     * Starts at 0, so the first call asks for page 1.
     */
    private int page;

    public void setCallback(LoadCallback callback) {
        this.callback = callback;
    }

    public void loadReplyMessages() {
        loadNext("replyMeList");
    }

    public void loadAgreeMessages() {
        loadNext("praiseMeList");
    }

    private void loadNext(String action) {
        // With page 2 loaded, this asks for page 3; page becomes 3 only in onSuccess.
        final int next = page + 1;
        HttpClient client = AccountManager.newRequest(action);
        client.setHeader("page", String.valueOf(next));
        client.setHeader("pageSize", String.valueOf(ChatLauncher.PAGE_SIZE));
        client.requestAs(ChatLauncher.LETTER_URL, HttpMethod.POST, ReplyMeMsgArray.class, new ErrorCodeHandler() {
            @Override
            public <T> void onSuccess(T result, String raw) {
                page = next;
                ReplyMeMsgArray bean = (ReplyMeMsgArray) result;
                // A reply missing data or its message array gives an empty page and reports no
                // more pages.
                List<ReplyMeMsgArray.MsgArrayObj.MsgArrays> msgs = bean == null || bean.getData() == null
                        || bean.getData().getMsgArray() == null
                        ? new ArrayList<ReplyMeMsgArray.MsgArrayObj.MsgArrays>() : bean.getData().getMsgArray();
                if (callback != null) {
                    callback.onDataLoaded(msgs, msgs.size() >= ChatLauncher.PAGE_SIZE);
                }
            }
        });
    }
}
