// Stand-in for the renamed RecyclerView header/footer library's staggered grid manager (com.a.a.b_2).
// The library cannot be had; this hands on to the support library's StaggeredGridLayoutManager and
// keeps the span lookup that decides which rows (headers, footers) span the whole grid.
package com.a.a;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.StaggeredGridLayoutManager;

public class b_2 extends StaggeredGridLayoutManager {

    GridLayoutManager.SpanSizeLookup lookup;

    public b_2(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    public void a(GridLayoutManager.SpanSizeLookup spanSizeLookup) {
        lookup = spanSizeLookup;
    }

    /** The span count. */
    public int g() {
        return getSpanCount();
    }
}
