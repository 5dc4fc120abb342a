/*
 * Builds the fixed "more circles" row shown after the hot circles: a centred grey label wrapped in
 * a ripple, above a thin divider line. Its content never changes, so the adapter does not rebind
 * it. A tap goes through FooterClickListener to openMoreCircles, which logs analytics and sends
 * OPEN_ALL_CIRCLES through MessageDispatcher.
 */
package com.valbeto.ttclub.community.homepage;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.stat.Analytics;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.RippleUtils;

public class MoreCirclesFooter extends LinearLayout {
    public MoreCirclesFooter(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // The orientation is vertical so the label sits above the divider, which is added last.
        setOrientation(VERTICAL);
        setBackgroundColor(ResourceUtils.getColor2(R.color.white));
        TextView moreCircles = new TextView(getContext());
        moreCircles.setPadding(ResourceUtils.getDimensionPixel(R.dimen.space_10),
                ResourceUtils.getDimensionPixel(R.dimen.space_15),
                ResourceUtils.getDimensionPixel(R.dimen.space_10),
                ResourceUtils.getDimensionPixel(R.dimen.space_15));
        moreCircles.setTextColor(ResourceUtils.getColor2(R.color.community_llgray));
        // TextView.setTextSize(float) takes sp units.
        moreCircles.setTextSize(14);
        moreCircles.setGravity(Gravity.CENTER);
        moreCircles.setText("查看更多圈子");
        moreCircles.setOnClickListener(new FooterClickListener(this));
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        // The ripple wrapper is what gets added to this layout; the label inside it keeps the
        // click listener set above.
        addView(RippleUtils.applyRipple(moreCircles), params);
        addDivider();
    }

    private void addDivider() {
        LinearLayout ll = new LinearLayout(getContext());
        ll.setBackgroundColor(ResourceUtils.getColor2(R.color.community_gray_line));
        // The divider spans the full width and its height is the space_05 dimension.
        addView(ll, new LayoutParams(LayoutParams.MATCH_PARENT, ResourceUtils.getDimensionPixel(R.dimen.space_05)));
    }

    /**
     * Called from FooterClickListener; it logs two page events before sending the message.
     */
    final void openMoreCircles() {
        Analytics.onPageStart("conmmunity_discover_click");
        Analytics.onPageStart("conmmunity_group_more");
        MessageDispatcher.getInstance().sendMessage(MessageCodes.OPEN_ALL_CIRCLES);
    }
}
