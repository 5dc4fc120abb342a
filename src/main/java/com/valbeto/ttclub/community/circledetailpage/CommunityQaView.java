/*
 * Builds a question row in code, fills it from a CommunityPostBean and turns taps into framework
 * messages sent through MessageDispatcher. The circle line, question and content each get a
 * listener object holding this view. onQaClick opens the post detail and onQaSecondaryClick opens
 * the circle. setIsShowFromWhere must be called before setCommunityQaView, because the circle
 * line's visibility is decided there.
 */
package com.valbeto.ttclub.community.circledetailpage;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.community.CommunityPostBean;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.util.ResourceUtils;

/**
 * A question row: the question, the start of its text and the answer count. Shown from the
 * community's hot list it also names its circle, and tapping the name opens that Q&A circle.
 */
public class CommunityQaView extends LinearLayout {

    private TextView circleText;
    private TextView questionText;
    private TextView contentText;
    private TextView countText;
    /**
     * False by default, so the circle line stays hidden unless it is set.
     */
    private boolean showFromHome;
    /**
     * Null until bound; both click handlers do nothing while it is null.
     */
    private CommunityPostBean post;

    public CommunityQaView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        setBackgroundColor(ResourceUtils.getColor2(R.color.white));
        int space = ResourceUtils.getDimensionPixel(R.dimen.space_10);
        setPadding(space, space, space, space);

        circleText = new TextView(getContext());
        circleText.setTextColor(ResourceUtils.getColor2(R.color.title_bg_color));
        circleText.setTextSize(12);
        circleText.setOnClickListener(new TertiaryClickListener(this));
        addView(circleText);

        questionText = new TextView(getContext());
        questionText.setTextColor(ResourceUtils.getColor2(R.color.black));
        questionText.setTextSize(16);
        questionText.setOnClickListener(new PrimaryClickListener(this));
        addView(questionText);

        contentText = new TextView(getContext());
        contentText.setTextColor(ResourceUtils.getColor2(R.color.llgray));
        contentText.setTextSize(14);
        // Content is cut at two lines with an ellipsis.
        contentText.setMaxLines(2);
        contentText.setEllipsize(TextUtils.TruncateAt.END);
        contentText.setOnClickListener(new SecondaryClickListener(this));
        addView(contentText);

        countText = new TextView(getContext());
        countText.setTextColor(ResourceUtils.getColor2(R.color.community_llgray));
        countText.setTextSize(12);
        addView(countText);
    }

    /**
     * true: the row sits in the community's hot list, so its circle is named.
     */
    public void setIsShowFromWhere(boolean showFromHome) {
        this.showFromHome = showFromHome;
    }

    public void setCommunityQaView(CommunityPostBean post) {
        this.post = post;
        // Shown only from the hot list, and only when the post has a circle name.
        circleText.setVisibility(showFromHome && !TextUtils.isEmpty(post.getCircleName()) ? View.VISIBLE : View.GONE);
        circleText.setText(post.getCircleName());
        questionText.setText(post.getPostTitle());
        contentText.setText(post.getContent());
        // The label string, a space, then the reply count.
        countText.setText(ResourceUtils.getString2(R.string.community_title_qa_comment) + " " + post.getReplyCount());
    }

    final void onQaClick() {
        if (post != null) {
            Message msg = Message.obtain();
            msg.what = MessageCodes.OPEN_POST_DETAIL;
            // The post id travels in arg1, and no other argument is set.
            msg.arg1 = post.getPostId();
            MessageDispatcher.getInstance().sendMessage(msg);
        }
    }

    final void onQaSecondaryClick() {
        if (post != null) {
            Message msg = Message.obtain();
            msg.what = MessageCodes.OPEN_CIRCLE_DETAIL;
            msg.arg1 = post.getCircleId();
            // The type is always 2 here rather than read from the post.
            msg.arg2 = 2;
            MessageDispatcher.getInstance().sendMessage(msg);
        }
    }
}
