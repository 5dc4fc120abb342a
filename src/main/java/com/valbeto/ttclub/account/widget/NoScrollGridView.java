package com.valbeto.ttclub.account.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NoScrollGridView extends GridView {

  public NoScrollGridView(Context context) {
    super(context);
  }

  public NoScrollGridView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Let the grid take its full height so it does not scroll inside a scrolling parent
    int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
        MeasureSpec.AT_MOST);
    // The size is shifted right by 2 because a MeasureSpec keeps its mode in the top two bits, so
    // only 30 bits hold the size.
    super.onMeasure(widthMeasureSpec, expandSpec);
  }
}
