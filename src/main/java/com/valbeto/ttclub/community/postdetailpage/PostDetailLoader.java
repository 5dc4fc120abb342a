/*
 * Fetches one post's detail from the community server and hands it to a PostDetailCallback. load
 * starts a POST whose parameters travel as headers. The network handler routes success to
 * handleResponse and failure to notifyFailure. Both clear the loading flag that fetch sets, so a
 * loader serves one request at a time. On a zero status, the post's images are numbered by
 * position before the post is delivered.
 */
package com.valbeto.ttclub.community.postdetailpage;

import android.content.Context;

import com.valbeto.ttclub.bean.community.CommunityPostBean;
import com.valbeto.ttclub.bean.community.CommunityPostDetailJsonBean;
import com.valbeto.ttclub.bean.community.ImageCard;
import com.valbeto.ttclub.network.ErrorCodeHandler;
import com.valbeto.ttclub.network.HttpClient;
import com.valbeto.ttclub.network.HttpMethod;
import com.valbeto.ttclub.network.NetworkManager;

import java.util.ArrayList;

public class PostDetailLoader {

    private Context context;

    private int postId;
    private boolean loading = false;

    private HttpClient request;

    public PostDetailLoader(Context context, int postId){
        this.context = context;
        this.postId = postId;
    }

    public void load(PostDetailCallback callback){
        fetch(postId, callback);
    }

    private void fetch(int postId, final PostDetailCallback callback){
        if (callback == null) {
            return;
        }

        // A second call while a request is outstanding is rejected with error code 3 and leaves
        // the running request alone.
        if (loading) {
            callback.onError(3);
            return;
        }

        loading = true;

        request = NetworkManager.createDefaultClient();
        // The action name and the post id are sent as request headers rather than in a body.
        request.setHeader("a", "postDetail");
        request.setHeader("postId", String.valueOf(postId));

        request.requestAs("http://api.community.example/bbs.php", HttpMethod.POST, CommunityPostDetailJsonBean.class, new ErrorCodeHandler() {

            @Override
            public <T> void onSuccess(T response, String errMsg) {
                CommunityPostDetailJsonBean bean = (CommunityPostDetailJsonBean) response;
                handleResponse(bean, callback);
            }

            @Override
            public void onError(String errMsg, int errorCode) {
                // The base handler runs first, then the caller gets the same numeric code.
                super.onError(errMsg, errorCode);
                notifyFailure(errorCode, callback);
            }
        });
    }

    final void notifyFailure(int errorCode, PostDetailCallback callback){
        // The flag is cleared before the callback, so the callback can start a new load right
        // away.
        loading = false;
        callback.onError(errorCode);
    }

    private void handleResponse(CommunityPostDetailJsonBean bean, PostDetailCallback callback) {
        loading = false;
        int status = bean.getStatus();
        // Any nonzero server status is reported as error code 1, not as the server's own value.
        if (status == 0) {
            // 图片添加顺序编号
            CommunityPostBean postBean = bean.getData();
            ArrayList<ImageCard> cards = new ArrayList<>();
            for (int i = 0; i < postBean.getImages().size(); i++) {
                ImageCard card = new ImageCard();
                card = postBean.getImages().get(i);
                // Each card taken from the response is stamped with its list index, so three
                // images get sort ids 0, 1 and 2; the response's own card objects are updated in
                // place.
                card.setImageSortId(i);
                cards.add(card);
            }
            postBean.setImages(cards);
            callback.onSuccess(postBean);
        } else {
            notifyFailure(1, callback);
        }
    }


    /**
     * 通讯接口
     */
    public interface PostDetailCallback{
        void onError(int errCode);
        void onSuccess(CommunityPostBean infoBean);
    }


}
