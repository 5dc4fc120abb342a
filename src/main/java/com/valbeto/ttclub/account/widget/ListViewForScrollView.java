package com.valbeto.ttclub.account.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that shows all its rows, for use inside a scrolling parent.
 */
public class ListViewForScrollView extends ListView {

  public ListViewForScrollView(Context context) {
    super(context);
  }

  public ListViewForScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Let the list take its full height so it does not scroll inside a scrolling parent
    int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
    super.onMeasure(widthMeasureSpec, expandSpec);
  }
}
