/*
 * A praise toggle for one post. setCardDetailPraiseView shows the count and sets the selected
 * state from the post. A tap from a logged-in user sends postPraise with the opposite state. On
 * success the handler updates the post object itself, redraws, and posts POST_PRAISE_CHANGED
 * carrying that post. The requesting flag, shared between the click and the handler, ignores taps
 * while a request is open.
 */
package com.valbeto.ttclub.community.postdetailpage;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.account.session.AccountManager;
import com.valbeto.ttclub.bean.BaseBean;
import com.valbeto.ttclub.bean.community.CommunityPostBean;
import com.valbeto.ttclub.common.ErrorHandler;
import com.valbeto.ttclub.framework.Constants.EventType;
import com.valbeto.ttclub.framework.Event;
import com.valbeto.ttclub.framework.EventBus;
import com.valbeto.ttclub.network.ErrorCodeHandler;
import com.valbeto.ttclub.network.HttpClient;
import com.valbeto.ttclub.network.HttpMethod;
import com.valbeto.ttclub.network.NetworkManager;
import com.valbeto.ttclub.util.ResourceUtils;

/**
 * The praise button under a post: selected while the user praises it. A tap praises or takes the
 * praise back (postPraise ornot 1/0), then tells the lists through POST_PRAISE_CHANGED.
 */
public class CommunityPostDetailPraiseView extends LinearLayout {
    private TextView praiseText;
    private CommunityPostBean post;
    /**
     * True from sending until the reply or error arrives. Extra taps in that window are ignored.
     */
    private boolean requesting;

    public CommunityPostDetailPraiseView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(ResourceUtils.getColor2(R.color.white));
        int space = ResourceUtils.getDimensionPixel(R.dimen.space_10);
        setPadding(space, space, space, space);
        praiseText = new TextView(context);
        praiseText.setGravity(Gravity.CENTER);
        praiseText.setTextColor(ResourceUtils.getColorStateList2(R.color.community_post_detail_host_text_color));
        praiseText.setBackgroundResource(R.drawable.community_post_detail_host_bg);
        praiseText.setPadding(space, space / 2, space, space / 2);
        praiseText.setOnClickListener(new PraiseViewClickListener(this));
        addView(praiseText);
    }

    public void setCardDetailPraiseView(CommunityPostBean post) {
        this.post = post;
        // Only an isPraise of 1 shows as selected; any other value shows as not praised.
        praiseText.setSelected(post.getIsPraise() == 1);
        praiseText.setText(ResourceUtils.getString2(R.string.posts_praise) + " " + post.getPraiseCount());
    }

    void onPraiseClick() {
        // A logged-out tap opens login and sends nothing.
        if (!AccountManager.getInstance().isLoggedIn()) {
            AccountManager.getInstance().showLogin();
            return;
        }
        if (post == null || requesting) {
            return;
        }
        requesting = true;
        // The opposite of the current state: a praised post (1) sends 0 to take the praise back.
        // The value is final so the handler can apply the same value.
        final int ornot = post.getIsPraise() == 1 ? 0 : 1;
        HttpClient client = NetworkManager.createDefaultClient();
        client.setHeader("a", "postPraise");
        client.setHeader("postId", String.valueOf(post.getPostId()));
        client.setHeader("ornot", String.valueOf(ornot));
        client.requestAs("http://api.community.example/bbs.php", HttpMethod.POST, BaseBean.class, new ErrorCodeHandler() {
            @Override
            public <T> void onSuccess(T response, String raw) {
                // The count moves by one in the new direction. For example, 5 praises with ornot 1
                // becomes 6, and with ornot 0 becomes 4.
                requesting = false;
                post.setIsPraise(ornot);
                post.setPraiseCount(post.getPraiseCount() + (ornot == 1 ? 1 : -1));
                // Redrawing from the updated post refreshes both the text and the selected state.
                setCardDetailPraiseView(post);
                EventBus.getInstance().post(Event.create(EventType.POST_PRAISE_CHANGED, post));
            }

            @Override
            public void onError(String msg, int status) {
                super.onError(msg, status);
                // The flag is reset so the user can retry. The post is left unchanged on error.
                requesting = false;
                ErrorHandler.handleError(getContext(), status);
            }
        });
    }
}
