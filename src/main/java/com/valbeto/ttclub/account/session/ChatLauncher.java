/*
 * Builds letter.php requests with AccountManager.newRequest, so each one carries the session's
 * common parameters, and hands the parsed replies to whichever of the three listeners the caller
 * has set. Letter loading keeps a two-ended cursor (oldestId, newestId) that dialog and official
 * letters share. A first load resets it, and each reply moves only the end its code extends. The
 * blacklist keeps its own page counter, stepped forward before each request and back on failure. A
 * reply is dropped when its listener is null, and every error goes to ErrorCodeHandler first.
 */
package com.valbeto.ttclub.account.session;

import android.content.Context;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.account.BlacklistBean;
import com.valbeto.ttclub.bean.account.DialogIDBean;
import com.valbeto.ttclub.bean.account.JTBMessageDialogDetails;
import com.valbeto.ttclub.bean.account.MessageDialogDetails;
import com.valbeto.ttclub.bean.account.MessageDialogLetters;
import com.valbeto.ttclub.network.ErrorCodeHandler;
import com.valbeto.ttclub.network.HttpClient;
import com.valbeto.ttclub.network.HttpMethod;
import com.valbeto.ttclub.network.ResultCallback;
import com.valbeto.ttclub.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The letters of one dialog (or of the official account), sending letters, blocking a user, the
 * blacklist page by page, and the dialog id of a chat to open (letter.php).
 */
public class ChatLauncher {

    static final String LETTER_URL = "http://api.forum.example/letter.php";
    /**
     * Used both as the page size sent and as the has-more test, so a batch of exactly 20 reports
     * hasMore true and the next load may come back empty.
     */
    static final int PAGE_SIZE = 20;
    /** sendLetter's status when one of the two has blocked the other. */
    static final int REFUSED = 110;

    /**
     * code: 0 first load (replaces), 1 older letters (go on top), 2 letters after a send (appended).
     */
    public interface LetterChatCallback {
        /**
         * letters is never null, only empty when the reply had none; hasMore is true when the
         * batch filled PAGE_SIZE.
         */
        void onLettersLoaded(List<MessageDialogLetters> data, boolean hasMore, int code);

        void onLetterSent();

        /**
         * Heard only when setBlackFlag was called without its own callback.
         */
        void onBlackFlagChanged();
    }

    public interface BlacklistCallback {
        void onBlacklistLoaded(List<BlacklistBean.BlacklistObj.Blacklists> blacklists, boolean hasMore);
    }

    public interface OnChatListener {
        void onDialogIdReceived(DialogIDBean bean);
    }

    private final Context context;
    private LetterChatCallback letterCallback;
    private BlacklistCallback blacklistCallback;
    private OnChatListener chatListener;
    /** The oldest and the newest letter loaded, "0" before the first load. */
    String oldestId = "0";
    /**
     * Sent as the request's startId, while oldestId goes as endId.
     */
    String newestId = "0";
    /**
     * The last blacklist page asked for; it is 0 before the first load, so the first request is
     * for page 1.
     */
    private int blacklistPage;

    public ChatLauncher(Context context) {
        this.context = context;
    }

    public void setCallback(LetterChatCallback callback) {
        letterCallback = callback;
    }

    public void setCallback(BlacklistCallback callback) {
        blacklistCallback = callback;
    }

    public void setOnChatListener(OnChatListener listener) {
        chatListener = listener;
    }

    /**
     * direction 1: the latest letters (code 0) or those after the newest loaded (code 2);
     * direction 2: those before the oldest loaded.
     */
    public void loadLetters(String dialogId, int direction, int code) {
        HttpClient client = AccountManager.newRequest("letterList");
        client.setHeader("dialogId", dialogId);
        // Must run before the request is sent: with code 0 it clears both cursors, so a reload
        // starts again from the latest letters.
        putCursor(client, direction, code);
        client.requestAs(LETTER_URL, HttpMethod.POST, JTBMessageDialogDetails.class, new LettersCallback(code));
    }

    /** The official account's messages: code 0 the latest, 1 older ones. */
    public void loadOfficialLetters(int code) {
        HttpClient client = AccountManager.newRequest("officialLetterList");
        // Code 1 maps to direction 2 (older letters); codes 0 and 2 map to direction 1. The cursor
        // fields are the same ones loadLetters uses on this instance.
        putCursor(client, code == 1 ? 2 : 1, code);
        client.requestAs(LETTER_URL, HttpMethod.POST, JTBMessageDialogDetails.class, new LettersCallback(code));
    }

    private void putCursor(HttpClient client, int direction, int code) {
        if (code == 0) {
            oldestId = "0";
            newestId = "0";
        }
        client.setHeader("direction", String.valueOf(direction));
        // Example: after a first batch with ids 100 to 119, a load sends startId "119" and endId
        // "100", whichever direction it asks for.
        client.setHeader("startId", newestId);
        client.setHeader("endId", oldestId);
        client.setHeader("pageSize", String.valueOf(PAGE_SIZE));
    }

    /** linkUrl is the goods id of a goods link. */
    public void sendLetter(String dialogId, String userId, String content, String linkType, String linkContent,
            String linkUrl) {
        HttpClient client = AccountManager.newRequest("sendLetter");
        client.setHeader("dialogId", dialogId);
        client.setHeader("toUserId", userId);
        client.setHeader("content", content);
        // A plain text letter sends no link fields; with a link type, all three link fields are
        // set.
        if (linkType != null) {
            client.setHeader("linkType", linkType);
            client.setHeader("linkContent", linkContent);
            client.setHeader("linkUrl", linkUrl);
        }
        client.request(LETTER_URL, HttpMethod.POST, new ErrorCodeHandler() {
            @Override
            public <T> void onSuccess(T result, String raw) {
                if (letterCallback != null) {
                    letterCallback.onLetterSent();
                }
            }

            @Override
            public void onError(String raw, int status) {
                super.onError(raw, status);
                // Runs after ErrorCodeHandler's own handling; other refusals get no message here.
                if (status == REFUSED) {
                    ToastUtils.showToast(context, R.string.msg_letter_refused);
                }
            }
        });
    }

    /**
     * flag "1" blocks the user, "0" lets them write again. Without a callback the chat callback
     * hears of it.
     */
    public void setBlackFlag(String userId, String flag, final ResultCallback callback) {
        HttpClient client = AccountManager.newRequest("pullBlack");
        client.setHeader("toUserId", userId);
        client.setHeader("flag", flag);
        // A caller's callback replaces the default handler, so onBlackFlagChanged is then not
        // called.
        client.request(LETTER_URL, HttpMethod.POST, callback != null ? callback : new ErrorCodeHandler() {
            @Override
            public <T> void onSuccess(T result, String raw) {
                if (letterCallback != null) {
                    letterCallback.onBlackFlagChanged();
                }
            }
        });
    }

    /** The next page of the blacklist. */
    public void load() {
        // Advanced before the request, so the reply need not know its page; onError steps it back,
        // so a retry asks for the same page.
        blacklistPage++;
        HttpClient client = AccountManager.newRequest("blackList");
        client.setHeader("page", String.valueOf(blacklistPage));
        client.setHeader("pageSize", String.valueOf(PAGE_SIZE));
        client.requestAs(LETTER_URL, HttpMethod.POST, BlacklistBean.class, new ErrorCodeHandler() {
            @Override
            public <T> void onSuccess(T result, String raw) {
                BlacklistBean bean = (BlacklistBean) result;
                // A missing body, data or list becomes an empty list, which reports hasMore false.
                List<BlacklistBean.BlacklistObj.Blacklists> list = bean == null || bean.getData() == null
                        || bean.getData().getBlacklists() == null
                        ? new ArrayList<BlacklistBean.BlacklistObj.Blacklists>() : bean.getData().getBlacklists();
                if (blacklistCallback != null) {
                    blacklistCallback.onBlacklistLoaded(list, list.size() >= PAGE_SIZE);
                }
            }

            @Override
            public void onError(String raw, int status) {
                super.onError(raw, status);
                blacklistPage--;
            }
        });
    }

    /** toUserType 1 a user, 2 the shop's secretary (toUserId "0"). */
    public void requestDialogId(String toUserId, String toUserType) {
        HttpClient client = AccountManager.newRequest("getDialog");
        client.setHeader("toUserId", toUserId);
        client.setHeader("toUserType", toUserType);
        client.requestAs(LETTER_URL, HttpMethod.POST, DialogIDBean.class, new ErrorCodeHandler() {
            @Override
            public <T> void onSuccess(T result, String raw) {
                // A reply that parses to nothing is dropped without telling the listener.
                if (result != null && chatListener != null) {
                    chatListener.onDialogIdReceived((DialogIDBean) result);
                }
            }
        });
    }

    private class LettersCallback extends ErrorCodeHandler {
        /**
         * Which load this reply answers; it decides which cursor end moves and is passed back to
         * the listener.
         */
        final int code;

        LettersCallback(int code) {
            this.code = code;
        }

        @Override
        public <T> void onSuccess(T result, String raw) {
            MessageDialogDetails details = result == null ? null : ((JTBMessageDialogDetails) result).getData();
            List<MessageDialogLetters> letters = null;
            if (details != null) {
                // Falls back to msgArray when the reply has no letters list.
                letters = details.getLetters() != null ? details.getLetters() : details.getMsgArray();
            }
            if (letters == null) {
                letters = new ArrayList<>();
            }
            // An empty batch leaves both cursors as they were, so after a code 0 load that returns
            // nothing they stay at "0". details is non-null here, because the letters came from
            // it.
            if (!letters.isEmpty()) {
                // startId: the oldest letter of this batch, endId the newest
                if (code != 2) {
                    // Example: a first load answered with startId 100 and endId 119 sets oldestId
                    // "100" and newestId "119". A code 1 batch of 80 to 99 then moves only
                    // oldestId, to "80". A code 2 batch of 120 to 125 moves only newestId, to
                    // "125".
                    oldestId = String.valueOf(details.getStartId());
                }
                if (code != 1) {
                    newestId = details.getEndId();
                }
            }
            if (letterCallback != null) {
                letterCallback.onLettersLoaded(letters, letters.size() >= PAGE_SIZE, code);
            }
        }
    }
}
