// Stand-in for the renamed RecyclerView header/footer library's endless scroll listener
// (com.a.a.a_2): when a scroll brings the last item row into view it calls a(View). The library cannot be
// had; this hands on to RecyclerView.OnScrollListener.
package com.a.a;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public abstract class a_2 extends RecyclerView.OnScrollListener {

    /** 0 linear layout manager, 1 staggered grid. */
    private int layoutMode;

    public void a(int mode) {
        layoutMode = mode;
    }

    /** The last row came into view. */
    public abstract void a(View view);

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if ((dx == 0 && dy == 0) || manager == null || manager.getChildCount() == 0) {
            return;
        }
        int last = -1;
        if (layoutMode == 1 && manager instanceof StaggeredGridLayoutManager) {
            for (int position : ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, position);
            }
        } else if (manager instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        }
        // The last item row counts as the end: a footer may take no height.
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        int footers = adapter instanceof c ? ((c) adapter).g() : 0;
        if (last >= 0 && last >= manager.getItemCount() - 1 - footers) {
            a(manager.findViewByPosition(last));
        }
    }
}
