/*
 * Inflates the comment item layout, fills it from a CommentBean and forwards taps to a listener.
 * The flags set by setmIsLimitContentLine and setmIsCommentDetail are read only inside
 * setCommentView, so they must be set before it to change the line limit. The bound bean is kept
 * so that a tap can hand it back.
 */
package com.valbeto.ttclub.comment;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.community.CommentBean;
import com.valbeto.ttclub.bean.community.CommunityPostBean;
import com.valbeto.ttclub.emoji.EmojiUtil;
import com.valbeto.ttclub.util.StringUtils;

/**
 * One comment: avatar, nickname, text (limited to three lines in lists) and its counts; a tap is
 * reported when clickable.
 */
public class CommentView extends LinearLayout implements View.OnClickListener {

    public interface OnCommentLayoutClickListener {
        void onCommentClick(CommentBean commentBean);
    }

    private final SimpleDraweeView headView;
    private final TextView nameView;
    private final TextView contentView;
    private final TextView countView;
    /**
     * Null until setCommentView runs, and taps are ignored until then.
     */
    private CommentBean comment;
    private OnCommentLayoutClickListener listener;
    /**
     * Only gates the listener call; the view itself still receives taps.
     */
    private boolean clickable = true;
    private boolean limitContentLine = true;
    private boolean commentDetail;
    private int cmtType;

    public CommentView(Context context) {
        super(context);
        View.inflate(context, R.layout.home_comment_item, this);
        headView = (SimpleDraweeView) findViewById(R.id.home_comment_head);
        nameView = (TextView) findViewById(R.id.home_comment_name);
        contentView = (TextView) findViewById(R.id.home_comment_content);
        countView = (TextView) findViewById(R.id.home_comment_count);
        setOnClickListener(this);
    }

    public void setCommentView(CommentBean comment) {
        this.comment = comment;
        nameView.setText(comment.getNickname());
        EmojiUtil.setEmojiText(getContext(), contentView, comment.getContent());
        // The three-line cap holds only when limiting is on and the view is not a detail view. For
        // example, limiting on with detail on gives no cap.
        contentView.setMaxLines(limitContentLine && !commentDetail ? 3 : Integer.MAX_VALUE);
        // Shown as praise count, a slash, then reply count; for example, 12 and 3 give "12 / 3".
        countView.setText(comment.getPraiseCount() + " / " + comment.getReplyCount());
        if (StringUtils.isNotEmpty(comment.getHeadimageUrl())) {
            headView.setImageURI(Uri.parse(comment.getHeadimageUrl()));
        } else {
            // An empty or missing avatar URL clears the image, so a reused view does not keep the
            // previous comment's avatar.
            headView.setImageURI((Uri) null);
        }
    }

    /**
     * A comment under a post; cmtType is the kind of post.
     */
    public void setCommentView(CommunityPostBean post, CommentBean comment, int cmtType) {
        // The post argument is not read here; only the type and the comment are kept.
        this.cmtType = cmtType;
        setCommentView(comment);
    }

    public void setmIsLimitContentLine(boolean limit) {
        limitContentLine = limit;
    }

    public void setCmtType(int cmtType) {
        this.cmtType = cmtType;
    }

    public void setCommentClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setmIsCommentDetail(boolean detail) {
        commentDetail = detail;
    }

    public void setOnCommentLayoutClickListener(OnCommentLayoutClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // A tap is forwarded only when all three hold: the view is clickable, a listener is set
        // and a comment is bound.
        if (clickable && listener != null && comment != null) {
            listener.onCommentClick(comment);
        }
    }
}
