/*
 * Draws a separator: a LinearLayout holding one full-width child filled with gray_bg, as tall as
 * the space_10 dimension in pixels. All three constructors lead to the three-argument one, so
 * initView runs once however the view is built.
 */
package com.valbeto.ttclub.community.circledetailpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.util.ResourceUtils;

/**
 * 吧详情页，帖子、评论默认分割线
 */
public class CommunityDivideView extends LinearLayout {

  public CommunityDivideView(Context context) {
    this(context, null);
  }

  public CommunityDivideView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CommunityDivideView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  private void initView() {
    View divideView = new View(getContext());
    divideView.setBackgroundResource(R.color.gray_bg);
    LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, ResourceUtils.getDimensionPixel(R.dimen.space_10));
    addView(divideView, lp);
  }
}
