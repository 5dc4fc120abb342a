/*
 * Shows the state of a load-more footer in a single text view, where each LoadMoreUIHandler
 * callback sets a loading, waiting, error, reset or end-of-list string. When loading finishes with
 * nothing more to load and a non-empty result, the view hands its text view to an optional
 * OnLoadMoreViewChangeListener so the host can change it.
 */
package com.valbeto.ttclub.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milemex.ttclub.R;

public class LoadMorePostDetailFooterView extends RelativeLayout implements LoadMoreUIHandler {
	private TextView mTextView;

	/**
	 * All constructors chain to the three-argument one, so setupViews runs exactly once whichever
	 * constructor inflation uses.
	 */
	public LoadMorePostDetailFooterView(Context context) {
		this(context, null);
	}

	public LoadMorePostDetailFooterView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LoadMorePostDetailFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setupViews();
	}

	private void setupViews() {
		// Inflates the layout with this view as parent, so mTextView is found among this view's
		// own children.
		LayoutInflater.from(getContext()).inflate(R.layout.cube_views_load_more_default_footer, this);
		mTextView = (TextView)findViewById(R.id.cube_views_load_more_default_footer_text_view);
	}
	
	@Override
	public void onLoading(LoadMoreContainer container) {
		mTextView.setVisibility(View.VISIBLE);
		mTextView.setText(R.string.cube_views_load_more_loading);
	}

	@Override
	public void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore) {
		if (!hasMore) {
			mTextView.setVisibility(View.VISIBLE);
			if(empty){
				mTextView.setText(R.string.cube_views_load_more_loaded_empty);
			} else {
				mTextView.setText(R.string.cube_views_load_more_loaded_no_more_in_post_detail);
				if (mListener != null) {
					mListener.changeContentView(mTextView);
				}
			}
		} else {
			// With more pages available only visibility is set, and the text keeps whatever the
			// last callback wrote.
			mTextView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onWaitToLoadMore(LoadMoreContainer container) {
		mTextView.setVisibility(View.VISIBLE);
		mTextView.setText(R.string.cube_views_load_more_click_to_load_more);
	}

	@Override
	public void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage) {
		mTextView.setText(R.string.cube_views_load_more_error);
	}
	
	@Override
	public void resetLoading(LoadMoreContainer container) {
		mTextView.setText(R.string.cube_views_load_more);
	}
	
	private OnLoadMoreViewChangeListener mListener;
	
	public void setOnLoadMoreViewChangeListener(OnLoadMoreViewChangeListener listener) {
		mListener = listener;
	}
	
	public interface OnLoadMoreViewChangeListener {
		void changeContentView(TextView mTextView);
	}
}
