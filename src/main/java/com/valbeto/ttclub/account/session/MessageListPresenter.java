/*
 * Keeps the dialogs loaded so far in one list that loadPage fills and deleteDialogs trims, so the
 * next page's offset follows what is held. After each page the callback set with setCallback gets
 * that whole list with a more-pages flag, and after a deletion the server accepted it is only told
 * that deletion succeeded. Failed requests reach only ErrorCodeHandler's handling, leaving the
 * list and callback untouched.
 */
package com.valbeto.ttclub.account.session;

import android.content.Context;

import com.valbeto.ttclub.bean.account.MessageDialogs;
import com.valbeto.ttclub.network.ErrorCodeHandler;
import com.valbeto.ttclub.network.HttpClient;
import com.valbeto.ttclub.network.HttpMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's letter dialogs, latest first, page by page, and deleting dialogs (letter.php).
 */
public class MessageListPresenter {

    public interface MessageListCallback {
        /** Every dialog loaded so far. */
        void onDataLoaded(List<MessageDialogs> dialogs, boolean hasMore);

        void onDeleteSuccess();
    }

    /** letter.php dialogList's reply. */
    static class DialogList {
        Data data;

        static class Data {
            List<MessageDialogs> dialogs;
        }
    }

    private final List<MessageDialogs> dialogs = new ArrayList<>();
    private MessageListCallback callback;

    public MessageListPresenter(Context context) {
    }

    public void setCallback(MessageListCallback callback) {
        this.callback = callback;
    }

    /**
     * Page 1 starts again from the latest dialog; a later page goes on after the dialogs held (so
     * deleted ones shift nothing).
     */
    public void loadPage(final int page) {
        HttpClient client = AccountManager.newRequest("dialogList");
        // For example, with 20 dialogs held after page 1, page 2 sends offset 20; if 3 of them
        // were deleted meanwhile, it sends 17.
        client.setHeader("offset", String.valueOf(page == 1 ? 0 : dialogs.size()));
        client.setHeader("pageSize", String.valueOf(ChatLauncher.PAGE_SIZE));
        client.requestAs(ChatLauncher.LETTER_URL, HttpMethod.POST, DialogList.class, new ErrorCodeHandler() {
            @Override
            public <T> void onSuccess(T result, String raw) {
                DialogList list = (DialogList) result;
                // A reply missing data or its dialogs counts as an empty page, which also reports
                // no more pages.
                List<MessageDialogs> loaded = list == null || list.data == null || list.data.dialogs == null
                        ? new ArrayList<MessageDialogs>() : list.data.dialogs;
                if (page == 1) {
                    // Clearing happens only once page 1's reply is in, so until then the held
                    // list, and the offset it gives, stays as it was.
                    dialogs.clear();
                }
                dialogs.addAll(loaded);
                if (callback != null) {
                    // The flag is judged by this page alone: a full page of PAGE_SIZE reports
                    // more, even if the next page then comes back empty.
                    callback.onDataLoaded(dialogs, loaded.size() >= ChatLauncher.PAGE_SIZE);
                }
            }
        });
    }

    public void deleteDialogs(final List<MessageDialogs> selected) {
        StringBuilder ids = new StringBuilder();
        for (MessageDialogs dialog : selected) {
            // Joins the ids with commas and no leading one, e.g. "7,9".
            ids.append(ids.length() == 0 ? "" : ",").append(dialog.getDialogId());
        }
        HttpClient client = AccountManager.newRequest("deleteDialog");
        client.setHeader("dialogIds", ids.toString());
        client.request(ChatLauncher.LETTER_URL, HttpMethod.POST, new ErrorCodeHandler() {
            @Override
            public <T> void onSuccess(T result, String raw) {
                // The held list changes only after the server accepts; removeAll drops the held
                // entries equal to the selected ones.
                dialogs.removeAll(selected);
                if (callback != null) {
                    callback.onDeleteSuccess();
                }
            }
        });
    }
}
