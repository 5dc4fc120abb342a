/*
 * Lays out a vertical post row in code and fills its four parts from a CommunityPostBean; it
 * handles no clicks itself.
 */
package com.valbeto.ttclub.community.circledetailpage;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.community.CommunityPostBean;
import com.valbeto.ttclub.community.widget.MultImageShowView;
import com.valbeto.ttclub.util.ResourceUtils;

/**
 * A post row: title, the start of the content, up to three images, and the author (or circle)
 * with the praise and reply counts. The list's own item click opens the post.
 */
public class CommunityCardView extends LinearLayout {

    private TextView titleText;
    private TextView contentText;
    private MultImageShowView imageRow;
    private TextView infoText;

    public CommunityCardView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        setBackgroundColor(ResourceUtils.getColor2(R.color.white));
        int space = ResourceUtils.getDimensionPixel(R.dimen.space_10);
        setPadding(space, space, space, space);

        titleText = new TextView(getContext());
        titleText.setTextColor(ResourceUtils.getColor2(R.color.black));
        titleText.setTextSize(16);
        addView(titleText);

        contentText = new TextView(getContext());
        contentText.setTextColor(ResourceUtils.getColor2(R.color.llgray));
        contentText.setTextSize(14);
        // Long content is cut at three lines with an ellipsis at the end.
        contentText.setMaxLines(3);
        contentText.setEllipsize(TextUtils.TruncateAt.END);
        addView(contentText);

        imageRow = new MultImageShowView(getContext());
        LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rowParams.topMargin = ResourceUtils.getDimensionPixel(R.dimen.space_5);
        addView(imageRow, rowParams);

        infoText = new TextView(getContext());
        infoText.setTextColor(ResourceUtils.getColor2(R.color.community_llgray));
        infoText.setTextSize(12);
        addView(infoText);
    }

    public void setCommunityCardView(CommunityPostBean post) {
        titleText.setText(post.getPostTitle());
        contentText.setText(post.getContent());
        // The image row gets the whole post and then the image count as its type, so getImages()
        // must not return null.
        imageRow.setDatas(post);
        imageRow.setType(post.getImages().size());
        // The circle name is used when it is not empty; otherwise the author's nickname is used.
        String by = TextUtils.isEmpty(post.getCircleName()) ? post.getNickname() : post.getCircleName();
        // A null name drops both the name and its two-space gap; for example, a null name with 3
        // praises and 5 replies gives "♥ 3  ✉ 5".
        infoText.setText((by == null ? "" : by + "  ") + "♥ " + post.getPraiseCount() + "  ✉ " + post.getReplyCount());
    }
}
