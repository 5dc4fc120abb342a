/*
 * Builds a reply's single line of text from its bean and passes it to EmojiUtil for display. A tap
 * anywhere on the view becomes a call on the registered listener, if one is set.
 */
package com.valbeto.ttclub.comment;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valbeto.ttclub.bean.community.CommentReplyBean;
import com.valbeto.ttclub.emoji.EmojiUtil;
import com.valbeto.ttclub.util.StringUtils;

/**
 * One reply under a comment: "nickname reply to-nickname: text"; a tap is reported.
 */
public class CommentReplyView extends TextView implements View.OnClickListener {

    public interface OnCommentReplyLayoutClickListener {
        void onClick();
    }

    private OnCommentReplyLayoutClickListener listener;

    public CommentReplyView(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public void setCommentReplyView(CommentReplyBean reply) {
        String name = reply.getNickname();
        // The target part is added only when a to-nickname is present, so a reply without one
        // shows just its own nickname before the colon.
        if (StringUtils.isNotEmpty(reply.getToNickname())) {
            name = name + " \u56de\u590d " + reply.getToNickname();
        }
        EmojiUtil.setEmojiText(getContext(), this, name + ": " + reply.getContent());
    }

    public void setOnCommentReplyLayoutClickListener(OnCommentReplyLayoutClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Taps before a listener is set are ignored.
        if (listener != null) {
            listener.onClick();
        }
    }
}
