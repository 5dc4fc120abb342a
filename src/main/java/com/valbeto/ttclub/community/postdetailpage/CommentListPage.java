/*
 * Loads a post's comments page by page through EndIdPager, in the order picked by the public load
 * method. Each request gets its client from pageClient, sets the commentList headers including the
 * mode number, and parses the reply as CommunityCommentDataBean. CommentsLoadCallback passes the
 * outcome to onCommentsLoaded or onCommentsFailed. Both clear the inherited loading flag before
 * telling the listener.
 */
package com.valbeto.ttclub.community.postdetailpage;

import android.content.Context;

import com.valbeto.ttclub.bean.community.CommentBean;
import com.valbeto.ttclub.bean.community.CommunityCommentDataBean;
import com.valbeto.ttclub.community.EndIdPager;
import com.valbeto.ttclub.network.HttpClient;
import com.valbeto.ttclub.network.HttpMethod;

import java.util.ArrayList;

/**
 * 帖子评论分页加载：全部、只看楼主、倒序三种模式（commentList type 1, 2, 3）。
 * A load that is not "more" starts again from page 1 in its mode (see EndIdPager).
 */
public class CommentListPage extends EndIdPager<CommentBean> {
    private static final String URL = "http://api.forum.example/bbs.php";
    private static final int TYPE_ALL = 1;
    private static final int TYPE_HOST = 2;
    private static final int TYPE_DESC = 3;

    private Context context;
    private int postId;
    private int authorId;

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
        // With a null listener nothing is sent at all.
        if (listener == null) {
            return;
        }
        HttpClient client = pageClient(more);
        // 3: a request is still running
        if (client == null) {
            listener.onFailure(3);
            return;
        }
        client.setHeader("a", "commentList");
        // sourceType 1 and sourceId tie the list to this post. authorId and type are sent on every
        // mode.
        client.setHeader("sourceType", "1");
        client.setHeader("sourceId", String.valueOf(postId));
        client.setHeader("authorId", String.valueOf(authorId));
        client.setHeader("type", String.valueOf(type));
        client.requestAs(URL, HttpMethod.POST, CommunityCommentDataBean.class, new CommentsLoadCallback(this, listener));
    }

    void onCommentsLoaded(CommunityCommentDataBean bean, CommentRequestListener listener) {
        // loading is cleared first, so both the failure and success paths leave it false.
        loading = false;
        // A missing bean or any non-zero status is reported as error code 1.
        if (bean == null || bean.getStatus() != 0) {
            onCommentsFailed(1, listener);
            return;
        }
        ArrayList<CommentBean> page = new ArrayList<CommentBean>(bean.getData().getComments());
        // addPage combines the new page with the earlier ones using the returned end id. The
        // listener gets the combined list plus just the new page.
        listener.onSuccess(addPage(page, bean.getData().getEndId()), page);
    }

    void onCommentsFailed(int errorCode, CommentRequestListener listener) {
        loading = false;
        listener.onFailure(errorCode);
    }

    public interface CommentRequestListener {
        void onFailure(int errorCode);

        void onSuccess(ArrayList<CommentBean> all, ArrayList<CommentBean> page);
    }
}
