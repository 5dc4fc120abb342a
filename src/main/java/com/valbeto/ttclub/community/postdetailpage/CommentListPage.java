package com.valbeto.ttclub.community.postdetailpage;

import android.content.Context;

import com.valbeto.ttclub.bean.community.CommentBean;
import com.valbeto.ttclub.bean.community.CommunityCommentDataBean;
import com.valbeto.ttclub.network.HttpClient;
import com.valbeto.ttclub.network.HttpMethod;
import com.valbeto.ttclub.network.NetworkManager;

import java.util.ArrayList;

/**
 * 帖子评论分页加载：全部、只看楼主、倒序三种模式（commentList type 1, 2, 3）。
 * A load that is not "more" starts again from page 1 in its mode; "more" asks for the page after
 * the last one loaded.
 */
public class CommentListPage {
    private static final String URL = "http://api.forum.example/bbs.php";
    private static final int TYPE_ALL = 1;
    private static final int TYPE_HOST = 2;
    private static final int TYPE_DESC = 3;

    private Context context;
    private int postId;
    private int authorId;
    private int currentPage = 1;
    private int requestPage = 1;
    private String endId = "0";
    private int pageSize = 20;
    private boolean hasMore = false;
    private boolean loading = false;
    private ArrayList<CommentBean> comments = new ArrayList<CommentBean>();

    public CommentListPage(Context context, int postId, int authorId) {
        this.context = context;
        this.postId = postId;
        this.authorId = authorId;
    }

    public void loadAll(boolean more, CommentRequestListener listener) {
        request(TYPE_ALL, more, listener);
    }

    public void loadHostOnly(boolean more, CommentRequestListener listener) {
        request(TYPE_HOST, more, listener);
    }

    public void loadDesc(boolean more, CommentRequestListener listener) {
        request(TYPE_DESC, more, listener);
    }

    private void request(int type, boolean more, CommentRequestListener listener) {
        if (listener == null) {
            return;
        }
        // 3: a request is still running
        if (loading) {
            listener.onFailure(3);
            return;
        }
        loading = true;
        if (comments.isEmpty() || !more) {
            endId = "0";
            requestPage = 1;
        } else {
            requestPage = currentPage + 1;
        }
        HttpClient client = NetworkManager.createDefaultClient();
        client.setHeader("a", "commentList");
        client.setHeader("sourceType", "1");
        client.setHeader("sourceId", String.valueOf(postId));
        client.setHeader("authorId", String.valueOf(authorId));
        client.setHeader("type", String.valueOf(type));
        client.setHeader("endId", endId);
        client.setHeader("page", String.valueOf(requestPage));
        client.setHeader("pageSize", String.valueOf(pageSize));
        client.requestAs(URL, HttpMethod.POST, CommunityCommentDataBean.class, new CommentsLoadCallback(this, listener));
    }

    void onCommentsLoaded(CommunityCommentDataBean bean, CommentRequestListener listener) {
        loading = false;
        if (bean == null || bean.getStatus() != 0) {
            onCommentsFailed(1, listener);
            return;
        }
        ArrayList<CommentBean> page = new ArrayList<CommentBean>(bean.getData().getComments());
        if (requestPage == 1) {
            comments.clear();
        }
        if (!page.isEmpty()) {
            endId = bean.getData().getEndId();
            currentPage = requestPage;
        }
        // A short page is the last one.
        hasMore = page.size() >= pageSize;
        comments.addAll(page);
        listener.onSuccess(comments, page);
    }

    void onCommentsFailed(int errorCode, CommentRequestListener listener) {
        loading = false;
        listener.onFailure(errorCode);
    }

    public boolean hasMore() {
        return hasMore;
    }

    public interface CommentRequestListener {
        void onFailure(int errorCode);

        void onSuccess(ArrayList<CommentBean> all, ArrayList<CommentBean> page);
    }
}
