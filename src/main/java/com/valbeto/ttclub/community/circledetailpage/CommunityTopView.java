/*
 * Builds a pinned-post row in code. A vertical layout holds a ripple-wrapped horizontal strip,
 * which contains a small label and a one-line title, with a thin divider under the strip. The
 * constructor runs the three add methods once, in order, so the label sits left of the title and
 * the divider ends up below the strip. setTopView changes only the title text, which lets a
 * recycled row be rebound to another post.
 */
package com.valbeto.ttclub.community.circledetailpage;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.community.CommunityPostBean;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.RippleUtils;

public class CommunityTopView extends LinearLayout {

    private LinearLayout container;
    private TextView titleText;
    /**
     * Reused as scratch space for each child's params; every add method assigns a fresh instance
     * before use, so children added earlier keep their own params.
     */
    private LayoutParams layoutParams;

    public CommunityTopView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        this.setOrientation(LinearLayout.VERTICAL);
        this.setBackgroundResource(R.drawable.account_selector_option);

        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // The view returned by applyRipple is what this layout holds; the label and title are
        // still added to container itself afterwards.
        View rippleView = RippleUtils.applyRipple(container, true);
        addView(rippleView, layoutParams);

        addTopLabel();
        addTitleText();
        addDivider();
    }

    private void addTopLabel() {
        TextView topText = new TextView(getContext());
        topText.setText(getContext().getString(R.string.community_top));
        topText.setTextColor(ResourceUtils.getColor2(R.color.white));
        topText.setBackgroundResource(R.drawable.community_card_top_sign);
        // Size 9 is in scaled pixels, the default unit of setTextSize.
        topText.setTextSize(9);
        topText.setPadding(
                ResourceUtils.getDimensionPixel(R.dimen.space_5),
                ResourceUtils.getDimensionPixel(R.dimen.space_1),
                ResourceUtils.getDimensionPixel(R.dimen.space_5),
                ResourceUtils.getDimensionPixel(R.dimen.space_1));
        topText.setGravity(Gravity.CENTER);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centred with space_15 margins on all sides, which also sets the strip's height around
        // the label.
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.setMargins(ResourceUtils.getDimensionPixel(R.dimen.space_15),
                ResourceUtils.getDimensionPixel(R.dimen.space_15),
                ResourceUtils.getDimensionPixel(R.dimen.space_15),
                ResourceUtils.getDimensionPixel(R.dimen.space_15));
        container.addView(topText, layoutParams);
    }

    private void addTitleText() {
        titleText = new TextView(getContext());
        titleText.setTextColor(getContext().getResources().getColor(R.color.llgray));
        titleText.setGravity(Gravity.CENTER);
        // Long titles are cut off with an ellipsis at the end instead of wrapping onto a second
        // line.
        titleText.setSingleLine(true);
        titleText.setTextSize(13);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        container.addView(titleText, layoutParams);
    }

    private void addDivider() {
        View divider = new View(getContext());
        divider.setBackgroundColor(ResourceUtils.getColor2(R.color.community_gray_line));
        layoutParams = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The fixed divider_height replaces the WRAP_CONTENT height given just above.
        layoutParams.height = ResourceUtils.getDimensionPixel(R.dimen.divider_height);
        // Added to the outer vertical layout, not to container, so it spans the full width below
        // the strip.
        addView(divider, layoutParams);
    }

    public void setTopView(CommunityPostBean topPostBean) {
        // Needs a non-null bean; the label text never changes.
        titleText.setText(topPostBean.getPostTitle());
    }
}
