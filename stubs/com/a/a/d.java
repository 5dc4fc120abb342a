// Stand-in for the renamed RecyclerView header/footer library's span lookup (com.a.a.d): headers and
// footers of the wrapper adapter take the whole row, items one span. The library cannot be had.
package com.a.a;

import android.support.v7.widget.GridLayoutManager;

public class d extends GridLayoutManager.SpanSizeLookup {

    private final c adapter;
    private final int spanCount;

    public d(c adapter, int spanCount) {
        this.adapter = adapter;
        this.spanCount = spanCount;
    }

    @Override
    public int getSpanSize(int position) {
        return adapter.isHeaderOrFooter(position) ? spanCount : 1;
    }
}
