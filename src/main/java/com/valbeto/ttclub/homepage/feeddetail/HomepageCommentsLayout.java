/*
 * Shows an article's newest comments as plain text rows, then a final line with the total comment
 * count. Tapping that last line calls the CommentsLayoutListener. setupCommentsLayout rebuilds
 * every row on each call, so it can be called again after new comments load.
 */
package com.valbeto.ttclub.homepage.feeddetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.homepage.ArticleComments;
import com.valbeto.ttclub.emoji.EmojiUtil;

/**
 * The newest comments under an article, and a line that opens all of them.
 */
public class HomepageCommentsLayout extends LinearLayout implements View.OnClickListener {

    public interface CommentsLayoutListener {
        void onMoreCommentsClick();
    }

    private CommentsLayoutListener listener;

    public HomepageCommentsLayout(Context context) {
        this(context, null);
    }

    public HomepageCommentsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setCommentsListener(CommentsLayoutListener listener) {
        this.listener = listener;
    }

    public void setupCommentsLayout(ArticleComments comments) {
        // Clearing first keeps repeated calls from stacking old rows under new ones.
        removeAllViews();
        // Stays 0 when the comments or their data section are null. The "all comments" line still
        // appears, showing a count of 0.
        int total = 0;
        if (comments != null && comments.getData() != null) {
            total = comments.getData().getTotal();
            if (comments.getData().getComments() != null) {
                for (ArticleComments.Comment comment : comments.getData().getComments()) {
                    TextView view = new TextView(getContext());
                    // Each row reads as nickname, a colon and the content, with emoji rendered by
                    // EmojiUtil.
                    EmojiUtil.setEmojiText(getContext(), view, comment.getNickname() + ": " + comment.getContent());
                    addView(view);
                }
            }
        }
        TextView more = new TextView(getContext());
        // The total fills the string's format argument, so a total of 12 shows as that string with
        // 12 in it. Only this line gets the click listener; comment rows do not react to taps.
        more.setText(getResources().getString(R.string.home_comments_all, total));
        more.setOnClickListener(this);
        addView(more);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onMoreCommentsClick();
        }
    }
}
