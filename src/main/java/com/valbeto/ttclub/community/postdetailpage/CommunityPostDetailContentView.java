/*
 * Lays out a post's title, author line and content as three stacked text views built in code.
 * setPostDetailContentView fills them from a CommunityPostBean and keeps the post, so that a tap
 * on the author line can send OPEN_USER_INFO with the post's user id.
 */
package com.valbeto.ttclub.community.postdetailpage;

import android.content.Context;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.community.CommunityPostBean;
import com.valbeto.ttclub.emoji.EmojiUtil;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.util.ResourceUtils;

/**
 * The post row of a post detail: title, author and circle, content. Tapping the author opens the
 * author's page.
 */
public class CommunityPostDetailContentView extends LinearLayout {
    /**
     * These are package-private because the Q&A subclass adds an icon to titleText and replaces
     * the authorText click listener.
     */
    TextView titleText;
    TextView authorText;
    TextView contentText;
    CommunityPostBean post;

    public CommunityPostDetailContentView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(ResourceUtils.getColor2(R.color.white));
        int space = ResourceUtils.getDimensionPixel(R.dimen.space_10);
        setPadding(space, space, space, space);
        // The order of the addText calls sets the top-to-bottom order. The sizes 18, 12 and 15 are
        // in sp, the default unit of setTextSize.
        titleText = addText(R.color.black, 18);
        authorText = addText(R.color.community_llgray, 12);
        authorText.setOnClickListener(new ContentViewClickListener(this));
        contentText = addText(R.color.black, 15);
    }

    /**
     * Each text gets a space_5 bottom gap and is appended below the previous one.
     */
    TextView addText(int color, int size) {
        TextView text = new TextView(getContext());
        text.setTextColor(ResourceUtils.getColor2(color));
        text.setTextSize(size);
        text.setPadding(0, 0, 0, ResourceUtils.getDimensionPixel(R.dimen.space_5));
        addView(text);
        return text;
    }

    public void setPostDetailContentView(CommunityPostBean post, int circleType) {
        this.post = post;
        titleText.setText(post.getPostTitle());
        // For example, author "nick" in circle "Running" reads "nick · Running".
        authorText.setText(post.getNickname() + " · " + post.getCircleName());
        // EmojiUtil sets the content text instead of a plain setText call.
        EmojiUtil.setEmojiText(getContext(), contentText, post.getContent());
    }

    void onContentClick() {
        // Taps do nothing until a post is set. The user id travels in arg1 of OPEN_USER_INFO.
        if (post != null) {
            Message msg = Message.obtain();
            msg.what = MessageCodes.OPEN_USER_INFO;
            msg.arg1 = post.getUserId();
            MessageDispatcher.getInstance().sendMessage(msg);
        }
    }
}
