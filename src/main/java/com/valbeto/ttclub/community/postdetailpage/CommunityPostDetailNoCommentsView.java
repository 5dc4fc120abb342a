/*
 * Shows the post-detail "no comments" tip as one centred TextView on a white, vertical
 * LinearLayout. All constructors end in initViews, and the tip text stays empty until
 * setNoCommentsTipView is called.
 */
package com.valbeto.ttclub.community.postdetailpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.StringUtils;

public class CommunityPostDetailNoCommentsView extends LinearLayout {

    private TextView tipView;
    private LayoutParams tipParams;

    public CommunityPostDetailNoCommentsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommunityPostDetailNoCommentsView(Context context) {
        this(context, null);
    }

    public CommunityPostDetailNoCommentsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        setBackgroundResource(R.color.white);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        tipView = new TextView(getContext());
        tipView.setGravity(Gravity.CENTER);
        // The tip row spans the full width, uses the fixed space_40 dimension as its height, and
        // is centred inside this layout.
        tipParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ResourceUtils.getDimensionPixel(R.dimen.space_40));
        tipParams.gravity = Gravity.CENTER;
        addView(tipView, tipParams);

    }

    public void setNoCommentsTipView(String text) {
        // Text that StringUtils.isEmpty rejects falls back to the community_no_comments_tip string
        // resource, so the view never keeps a caller's blank text.
        if (StringUtils.isEmpty(text)) {
            tipView.setText(getContext().getString(R.string.community_no_comments_tip));
        } else {
            tipView.setText(text);
        }
    }
}
