// Stand-in for the renamed RecyclerView header/footer library's wrapper adapter (com.a.a.c): it
// wraps an app adapter and shows header views before and footer views after its items. The library
// cannot be had; this hands on to the support library's RecyclerView.Adapter.
package com.a.a;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class c extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int HEADER_TYPE = -1000;
    private static final int FOOTER_TYPE = -2000;

    private final RecyclerView.Adapter inner;
    private final ArrayList<View> headers = new ArrayList<>();
    private final ArrayList<View> footers = new ArrayList<>();
    private RecyclerView recyclerView;

    public c(RecyclerView.Adapter adapter) {
        inner = adapter;
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    /** The wrapped adapter. */
    public RecyclerView.Adapter d() {
        return inner;
    }

    /** Header count. */
    public int f() {
        return headers.size();
    }

    /** Footer count. */
    public int g() {
        return footers.size();
    }

    /** The first footer view, or null. */
    public View e() {
        return footers.isEmpty() ? null : footers.get(0);
    }

    /** Adds a header view. */
    public void a(View header) {
        headers.add(header);
        notifyDataSetChanged();
    }

    /** Adds a footer view. */
    public void b(View footer) {
        footers.add(footer);
        notifyDataSetChanged();
    }

    /** Everything changed. */
    public void c() {
        notifyDataSetChanged();
    }

    /** Items removed from position start on. */
    public void b(int start, int count) {
        notifyItemRangeRemoved(start, count);
    }

    /** An item inserted at position. */
    public void d(int position) {
        notifyItemInserted(position);
    }

    boolean isHeaderOrFooter(int position) {
        return position < headers.size() || position >= headers.size() + inner.getItemCount();
    }

    @Override
    public int getItemCount() {
        return headers.size() + inner.getItemCount() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return HEADER_TYPE - position;
        }
        int index = position - headers.size();
        if (index >= inner.getItemCount()) {
            return FOOTER_TYPE - (index - inner.getItemCount());
        }
        return inner.getItemViewType(index);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType <= HEADER_TYPE && viewType > FOOTER_TYPE) {
            view = headers.get(HEADER_TYPE - viewType);
        } else if (viewType <= FOOTER_TYPE) {
            view = footers.get(FOOTER_TYPE - viewType);
        }
        if (view == null) {
            return inner.onCreateViewHolder(parent, viewType);
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!isHeaderOrFooter(position)) {
            inner.onBindViewHolder(holder, position - headers.size());
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // In a staggered grid, rows the span lookup gives every span stretch across the grid.
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams && recyclerView != null
                && recyclerView.getLayoutManager() instanceof b_2) {
            b_2 manager = (b_2) recyclerView.getLayoutManager();
            int position = holder.getLayoutPosition();
            boolean full = manager.lookup != null ? manager.lookup.getSpanSize(position) == manager.g()
                    : isHeaderOrFooter(position);
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(full);
        }
    }
}
