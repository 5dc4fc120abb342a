package com.valbeto.ttclub.account.session;

import android.content.Context;

import com.valbeto.ttclub.bean.account.FeedbackBean;
import com.valbeto.ttclub.network.ErrorCodeHandler;
import com.valbeto.ttclub.network.HttpClient;
import com.valbeto.ttclub.network.HttpMethod;
import com.valbeto.ttclub.network.ResultCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The feedback the user has sent (the server knows the sender from the common parameters):
 * sending one with its photos, the list of those sent, page by page, and one feedback's
 * conversation, its latest replies first and older ones on demand, with the user's own replies.
 */
public class FeedbackRepository {

    static final int PAGE_SIZE = 20;

    /**
     * A feedback's conversation: replies oldest first; hasMore tells whether older ones remain.
     */
    public interface FeedbackListener {
        void onFeedbackLoaded(List<FeedbackBean.FeedbackInfo> infos, boolean hasMore);

        void onLoadFailed();
    }

    /**
     * The feedback list: every record loaded so far, newest first.
     */
    public interface RecordsListener {
        void onRecordsLoaded(ArrayList<FeedbackBean.FeedbackInfo> list);

        void onLoadFailed(int errorCode);
    }

    private final ArrayList<FeedbackBean.FeedbackInfo> records = new ArrayList<>();
    private boolean hasMore = true;
    private boolean loading;

    private FeedbackListener feedbackListener;
    /**
     * The oldest reply of the conversation loaded so far: loadHistory asks for those before it.
     */
    private String oldestReplyId = "0";

    public FeedbackRepository(Context context) {
    }

    /**
     * The callback gets the raw reply; the photos go as file0..n.
     */
    public void submitFeedback(String content, ArrayList<String> paths, ResultCallback callback) {
        HttpClient client = AccountManager.newRequest("submitFeedback");
        client.setHeader("content", content);
        for (int i = 0; i < paths.size(); i++) {
            client.uploadField("file" + i, new File(paths.get(i)), null);
        }
        client.request(AccountManager.USER_URL, HttpMethod.POST, callback);
    }

    /**
     * more false starts again from the newest record. Ignored while a load runs.
     */
    public void loadRecords(boolean more, RecordsListener listener) {
        if (loading) {
            return;
        }
        loading = true;
        String endId = more && !records.isEmpty() ? records.get(records.size() - 1).contentId : "0";
        HttpClient client = AccountManager.newRequest("feedbackList");
        client.setHeader("endId", endId);
        client.setHeader("pageSize", String.valueOf(PAGE_SIZE));
        client.requestAs(AccountManager.USER_URL, HttpMethod.POST, FeedbackBean.class, new RecordsCallback(!"0".equals(endId), listener));
    }

    public boolean hasMore() {
        return hasMore;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setFeedbackListener(FeedbackListener listener) {
        feedbackListener = listener;
    }

    /**
     * The latest replies of one feedback.
     */
    public void loadFeedback(String contentId) {
        requestReplies(contentId, "0");
    }

    /**
     * The replies before the oldest one loaded.
     */
    public void loadHistory(String contentId) {
        requestReplies(contentId, oldestReplyId);
    }

    /**
     * Adds the user's reply, then loads the conversation again.
     */
    public void sendReply(final String contentId, String text) {
        HttpClient client = AccountManager.newRequest("feedbackReply");
        client.setHeader("contentId", contentId);
        client.setHeader("content", text);
        client.request(AccountManager.USER_URL, HttpMethod.POST, new ErrorCodeHandler() {
            @Override
            public <T> void onSuccess(T result, String raw) {
                loadFeedback(contentId);
            }

            @Override
            public void onError(String raw, int status) {
                super.onError(raw, status);
                if (feedbackListener != null) {
                    feedbackListener.onLoadFailed();
                }
            }
        });
    }

    private void requestReplies(String contentId, final String endId) {
        HttpClient client = AccountManager.newRequest("feedbackDetail");
        client.setHeader("contentId", contentId);
        client.setHeader("endId", endId);
        client.setHeader("pageSize", String.valueOf(PAGE_SIZE));
        client.requestAs(AccountManager.USER_URL, HttpMethod.POST, FeedbackBean.class, new ErrorCodeHandler() {
            @Override
            public <T> void onSuccess(T result, String raw) {
                List<FeedbackBean.FeedbackInfo> replies = messages(result);
                if (!replies.isEmpty()) {
                    oldestReplyId = replies.get(0).replyId;
                } else if ("0".equals(endId)) {
                    oldestReplyId = "0";
                }
                if (feedbackListener != null) {
                    feedbackListener.onFeedbackLoaded(replies, replies.size() >= PAGE_SIZE);
                }
            }

            @Override
            public void onError(String raw, int status) {
                super.onError(raw, status);
                if (feedbackListener != null) {
                    feedbackListener.onLoadFailed();
                }
            }
        });
    }

    static List<FeedbackBean.FeedbackInfo> messages(Object result) {
        if (result instanceof FeedbackBean && ((FeedbackBean) result).data != null
                && ((FeedbackBean) result).data.messageArray != null) {
            return ((FeedbackBean) result).data.messageArray;
        }
        return new ArrayList<>();
    }

    private class RecordsCallback extends ErrorCodeHandler {
        final boolean append;
        final RecordsListener listener;

        RecordsCallback(boolean append, RecordsListener listener) {
            this.append = append;
            this.listener = listener;
        }

        @Override
        public <T> void onSuccess(T result, String raw) {
            loading = false;
            List<FeedbackBean.FeedbackInfo> page = messages(result);
            if (!append) {
                records.clear();
            }
            records.addAll(page);
            hasMore = page.size() >= PAGE_SIZE;
            listener.onRecordsLoaded(records);
        }

        @Override
        public void onError(String raw, int status) {
            super.onError(raw, status);
            loading = false;
            listener.onLoadFailed(status);
        }
    }
}
