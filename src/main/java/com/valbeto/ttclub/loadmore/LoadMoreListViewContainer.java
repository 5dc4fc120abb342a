/*
 * Watches scrolling of its ListView child and asks the LoadMoreHandler for the next page when the
 * list reaches its end. Four flags drive it: loading blocks overlapping loads, hasMore and
 * listEmpty come from the last loadMoreFinish, and atEnd marks that the end is already on screen.
 * A load starts from onReachEnd on scroll or from a footer click, both going through
 * performLoadMore. Each load must be ended with loadMoreFinish or loadMoreError, or loading stays
 * true and no later load starts.
 */
package com.valbeto.ttclub.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milemex.ttclub.R;

/**
 * Wraps the ListView given as its child in the layout; the load-more footer is added to that
 * list. Nothing loads before the first loadMoreFinish reports more to come.
 */
public class LoadMoreListViewContainer extends FrameLayout implements LoadMoreContainer {

	/**
	 * Set in onFinishInflate; setLoadMoreView and useDefaultFooter use it, so call them only after
	 * inflation.
	 */
	private ListView listView;
	private View footerView;
	private LoadMoreHandler loadMoreHandler;
	private LoadMoreUIHandler uiHandler;
	private AbsListView.OnScrollListener onScrollListener;

	private boolean autoLoadMore = true;
	private boolean canLoadMoreWhenNoContent = true;
	private boolean loading;
	/**
	 * False until the first loadMoreFinish, so no load starts before then.
	 */
	private boolean hasMore;
	private boolean listEmpty = true;
	private boolean atEnd;

	public LoadMoreListViewContainer(Context context) {
		super(context);
	}

	public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Takes the first ListView child; a layout without one leaves listView null, and the next
		// line then throws.
		for (int i = 0; i < getChildCount() && listView == null; i++) {
			if (getChildAt(i) instanceof ListView) {
				listView = (ListView) getChildAt(i);
			}
		}
		listView.setOnScrollListener(new ScrollWatcher());
	}

	@Override
	public void useDefaultFooter() {
		DefaultFooterView footer = new DefaultFooterView(getContext());
		setLoadMoreView(footer);
		setLoadMoreUIHandler(footer);
	}

	@Override
	public void setAutoLoadMore(boolean autoLoadMore) {
		this.autoLoadMore = autoLoadMore;
	}

	@Override
	public void setLoadMoreHandler(LoadMoreHandler handler) {
		loadMoreHandler = handler;
	}

	@Override
	public void setLoadMoreView(View view) {
		if (footerView != null) {
			listView.removeFooterView(footerView);
		}
		footerView = view;
		// Not selectable, so the list's item click listener never fires for the footer; the
		// footer's own click listener below handles taps.
		listView.addFooterView(view, null, false);
		view.setOnClickListener(new FooterClickListener());
	}

	@Override
	public void setLoadMoreUIHandler(LoadMoreUIHandler handler) {
		uiHandler = handler;
	}

	@Override
	public void setCanLoadMoreWhenNoContent(boolean canLoadMore) {
		canLoadMoreWhenNoContent = canLoadMore;
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		onScrollListener = listener;
	}

	@Override
	public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
		loading = false;
		listEmpty = emptyResult;
		this.hasMore = hasMore;
		// The next scroll event, after the list lays out the new rows, checks the end afresh.
		atEnd = false;
		if (uiHandler != null) {
			uiHandler.onLoadFinish(this, emptyResult, hasMore);
		}
	}

	@Override
	public void loadMoreError(int errorCode, String errorMessage) {
		loading = false;
		if (uiHandler != null) {
			uiHandler.onLoadError(this, errorCode, errorMessage);
		}
	}

	/**
	 * The end of the list was reached: load now, or with auto load off, wait for a footer click.
	 */
	private void onReachEnd() {
		// Footer clicks skip this check and go straight to performLoadMore, so a click loads even
		// when the list is empty and canLoadMoreWhenNoContent is false.
		if (loading || !hasMore || (listEmpty && !canLoadMoreWhenNoContent)) {
			return;
		}
		if (autoLoadMore) {
			performLoadMore();
		} else if (uiHandler != null) {
			uiHandler.onWaitToLoadMore(this);
		}
	}

	/**
	 * Checked again here because footer clicks arrive without onReachEnd's checks.
	 */
	private void performLoadMore() {
		if (loading || !hasMore) {
			return;
		}
		// Set before the handler is called, so a handler that finishes at once still leaves
		// loading false afterwards.
		loading = true;
		if (uiHandler != null) {
			uiHandler.onLoading(this);
		}
		if (loadMoreHandler != null) {
			loadMoreHandler.onLoadMore(this);
		}
	}

	private class ScrollWatcher implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (onScrollListener != null) {
				onScrollListener.onScrollStateChanged(view, scrollState);
			}
			// Coming to rest at the end tries again; after loadMoreError, atEnd stays set, so the
			// next stop at the end retries the load when auto load is on.
			if (scrollState == SCROLL_STATE_IDLE && atEnd) {
				onReachEnd();
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if (onScrollListener != null) {
				onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
			// For example, with 20 items, the first visible at 12 and 7 visible, 12 + 7 = 19 >=
			// 19, so the end counts once the item before the last is visible.
			boolean end = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
			// Only the step onto the end loads, not every scroll event while there.
			if (end && !atEnd) {
				atEnd = true;
				onReachEnd();
			} else if (!end) {
				atEnd = false;
			}
		}
	}

	/**
	 * A click on the footer loads the next page, also after an error.
	 */
	private class FooterClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			performLoadMore();
		}
	}

	private static class DefaultFooterView extends RelativeLayout implements LoadMoreUIHandler {
		private final TextView textView;

		DefaultFooterView(Context context) {
			super(context);
			LayoutInflater.from(context).inflate(R.layout.cube_views_load_more_default_footer, this);
			textView = (TextView) findViewById(R.id.cube_views_load_more_default_footer_text_view);
			textView.setText(R.string.cube_views_load_more);
		}

		@Override
		public void onLoading(LoadMoreContainer container) {
			textView.setText(R.string.cube_views_load_more_loading);
		}

		@Override
		public void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore) {
			// hasMore takes priority over empty, so an empty page with more to come shows the
			// plain load-more text.
			if (hasMore) {
				textView.setText(R.string.cube_views_load_more);
			} else if (empty) {
				textView.setText(R.string.cube_views_load_more_loaded_empty);
			} else {
				textView.setText(R.string.cube_views_load_more_loaded_no_more);
			}
		}

		@Override
		public void onWaitToLoadMore(LoadMoreContainer container) {
			textView.setText(R.string.cube_views_load_more_click_to_load_more);
		}

		@Override
		public void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage) {
			// A null message falls back to the default error text.
			textView.setText(errorMessage != null ? errorMessage : getContext().getString(R.string.cube_views_load_more_error));
		}

		@Override
		public void resetLoading(LoadMoreContainer container) {
			textView.setText(R.string.cube_views_load_more);
		}
	}
}
