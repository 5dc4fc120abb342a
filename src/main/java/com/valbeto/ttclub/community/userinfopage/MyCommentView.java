/*
 * Shows one reply of the user: its text with emoji, and underneath, the title of the post it
 * answered on a grey background.
 */
package com.valbeto.ttclub.community.userinfopage;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.community.MyCommentBean;
import com.valbeto.ttclub.emoji.EmojiUtil;
import com.valbeto.ttclub.util.ResourceUtils;

/**
 * A row of my replies: what I wrote, and the post it went to.
 */
public class MyCommentView extends LinearLayout {
    private TextView contentText;
    private TextView postText;

    public MyCommentView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(ResourceUtils.getColor2(R.color.white));
        int space = ResourceUtils.getDimensionPixel(R.dimen.space_10);
        setPadding(space, space, space, space);
        contentText = new TextView(context);
        contentText.setTextColor(ResourceUtils.getColor2(R.color.black));
        addView(contentText);
        postText = new TextView(context);
        postText.setTextColor(ResourceUtils.getColor2(R.color.llgray));
        // The post title sits in a grey box with half-height vertical padding, set apart from the
        // reply above it.
        postText.setBackgroundColor(ResourceUtils.getColor2(R.color.gray_bg));
        postText.setPadding(space, space / 2, space, space / 2);
        addView(postText);
    }

    public void setMyCommentView(MyCommentBean comment) {
        // The reply text goes through EmojiUtil, while the post title is set as plain text.
        EmojiUtil.setEmojiText(getContext(), contentText, comment.getContent());
        postText.setText(comment.getToPostTitle());
    }
}
