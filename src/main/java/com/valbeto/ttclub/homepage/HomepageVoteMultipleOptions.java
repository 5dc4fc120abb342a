/*
 * Builds a vertical stack of option rows for a vote feed item. Each row is a frame with a progress
 * bar, a centred title and a right-aligned percentage. Before a vote, rows respond to clicks. A
 * click updates the shared feed object's counts in place, rebinds every row into a voted state
 * with an animated bar, updates the count label in the parent, logs an analytics event and sends
 * the vote request.
 */
package com.valbeto.ttclub.homepage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.homepage.FeedInfo;
import com.valbeto.ttclub.bean.homepage.OptionsBean;
import com.valbeto.ttclub.homepage.feed.VoteRequest;
import com.valbeto.ttclub.stat.Analytics;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.StringUtils;

import java.util.HashMap;
import java.util.List;

public class HomepageVoteMultipleOptions extends LinearLayout implements View.OnClickListener {

	/**
	 * Set by setupMultipleVote and read and changed by voteOption, so setup must run before any
	 * row can be clicked.
	 */
	private FeedInfo feed;

	/**
	 * With Normal, bind leaves the bar drawable null, so no bar is drawn and the percentage stays
	 * hidden. The two voted states choose the bar drawable and the title colour.
	 */
	private enum VoteState {
		Normal,
		VotedSelected,
		VotedNormal
	}
	
    public HomepageVoteMultipleOptions(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
    }

    public HomepageVoteMultipleOptions(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
    }

    public HomepageVoteMultipleOptions(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setupMultipleVote(FeedInfo feed) {
        // Clears rows from an earlier setup, so rebinding the same view to another feed does not
        // stack options.
        removeAllViewsInLayout();
        this.feed = feed;
        int totalVoteCount = feed.getVoteCount();
        String votedOptionId = feed.getVotedOptionId();
        // An empty id or "0" counts as no vote yet.
        boolean voted = !StringUtils.isEmpty(votedOptionId) && !votedOptionId.equals("0");
        List<OptionsBean> options = feed.getOptions();
        boolean firstItem = true;
        int spacing = ResourceUtils.getDimensionPixel(R.dimen.space_10);
        if (options != null) {
            for (OptionsBean option : options) {
                VoteOptionItemView itemView = new VoteOptionItemView(getContext());
                VoteState state = null;
                if (voted) {
                    String optionId = option.getOptionId();
                    if (optionId != null && optionId.equals(votedOptionId)) {
                        state = VoteState.VotedSelected;
                    } else {
                        state = VoteState.VotedNormal;
                    }
                } else {
                    // Listeners are attached only before a vote, so rows of an already voted feed
                    // ignore taps.
                    itemView.setOnClickListener(this);
                    state = VoteState.Normal;
                }
                // The first bind is not animated, so bars appear at their final width at once.
                itemView.bind(option, state, totalVoteCount, false);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ResourceUtils.getDimensionPixel(R.dimen.space_40));
                if (firstItem) {
                    firstItem = false;
                } else {
                    // Only rows after the first get the gap, so the stack starts flush with the
                    // top.
                    lp.topMargin = spacing;
                }
                addView(itemView, lp);
            }
        }
    }

	private void voteOption(OptionsBean option) {
		trackVoteEvent();
		// The counts change locally before the request is sent. For example, a feed total of 10
		// and an option count of 3 become 11 and 4.
		int voteCount = feed.getVoteCount()+1;
		feed.setVoteCount(voteCount);
		feed.setVotedOptionId(option.getOptionId());
		option.setVoteCount(option.getVoteCount()+1);
		int count = this.getChildCount();
		for (int i = 0; i < count; ++i) {
			View child = this.getChildAt(i);
			if (child instanceof VoteOptionItemView) {
				VoteOptionItemView voteOptionItemView = (VoteOptionItemView) child;
				// Removing every row's listener stops a second vote from this stack.
				voteOptionItemView.setOnClickListener(null);
				OptionsBean opt = voteOptionItemView.getOption();
				// Compares by identity. The clicked option came from this row's own getOption, so
				// exactly that row is matched.
				if (opt == option) {
					voteOptionItemView.bind(opt, VoteState.VotedSelected, voteCount, true);
				} else {
					voteOptionItemView.bind(opt, VoteState.VotedNormal, voteCount, true);
				}
			}
		}
		View itemVoteInfo = (View) this.getParent();
		if (itemVoteInfo != null) {
			TextView countTextView = (TextView) itemVoteInfo.findViewById(R.id.homepage_item_vote_multi_options_count);
			// Shows the new total followed by a fixed suffix.
			countTextView.setText(voteCount + "人投票");
		}
		
		VoteRequest.vote(feed.getVoteId(), option.getOptionId(), null);
	}

	private void trackVoteEvent() {
		HashMap<String, String> map = new HashMap<String, String>(2);
		map.put("type", "vote");
		map.put("spec", feed.getFid());
		map.put("style", "vote");
		Analytics.onEventMap("index_article", map);
	}

	@Override
	public void onClick(View v) {
		// Clicks from any view other than an option row are ignored.
		if (v instanceof VoteOptionItemView) {
			VoteOptionItemView voteOptionItemView = (VoteOptionItemView) v;
			OptionsBean option = voteOptionItemView.getOption();
			voteOption(option);
		}
	}

	private class VoteOptionItemView extends FrameLayout {

		private OptionsBean option;
		private VoteProgressView progressView;
		private TextView titleView;
		private TextView percentView;

		public VoteOptionItemView(Context context) {
			super(context);
			initProgressView();
			initTitleView();
			initPercentView();
			// The background sits behind the progress bar, which is added as the first child and
			// drawn first.
			setBackgroundResource(R.drawable.homepage_item_vote_item_bg);
		}

		private void initProgressView() {
			progressView = new VoteProgressView(getContext());
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			addView(progressView, lp);
		}

		private void initTitleView() {
			titleView = new TextView(getContext());
			titleView.setSingleLine();
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixel(R.dimen.space_14));
			titleView.setTextColor(ResourceUtils.getColor2(R.color.black));
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			lp.rightMargin = ResourceUtils.getDimensionPixel(R.dimen.space_20);
			lp.leftMargin = ResourceUtils.getDimensionPixel(R.dimen.space_14);
			lp.gravity = Gravity.CENTER;
			addView(titleView, lp);
		}

		private void initPercentView() {
			percentView = new TextView(getContext());
			percentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixel(R.dimen.space_14));
			percentView.setTextColor(ResourceUtils.getColor2(R.color.black_light));
			// Stays hidden until bind puts the row into a voted state.
			percentView.setVisibility(View.INVISIBLE);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			lp.rightMargin = ResourceUtils.getDimensionPixel(R.dimen.space_10);
			lp.gravity = Gravity.RIGHT | Gravity.CENTER;
			
			addView(percentView, lp);
		}

		public OptionsBean getOption() {
			return option;
		}

		public void bind(OptionsBean option, VoteState state, int totalCount, boolean animation) {
			this.option = option;
			titleView.setText(option.getOptionContent());
			// Rounds half up. For example, 3 of 7 votes gives 42.857, plus 0.5 gives 43.357,
			// truncated to 43%. With 0 votes out of 0 the float result is NaN, and casting it
			// gives 0.
			float percent = option.getVoteCount() * 100f / totalCount;
			int percentInt = (int) (percent+0.5f);
			percentView.setText(percentInt + "%");
			Drawable drawable = null;
			if (state == VoteState.VotedNormal) {
				drawable = ResourceUtils.getDrawable2(R.drawable.homepage_item_vote_normal_bg);
				titleView.setTextColor(ResourceUtils.getColor2(R.color.black_light));
				percentView.setVisibility(View.VISIBLE);
			} else if (state == VoteState.VotedSelected) {
				drawable = ResourceUtils.getDrawable2(R.drawable.homepage_item_vote_multi_selected_bg);
				titleView.setTextColor(ResourceUtils.getColor2(R.color.black));
				percentView.setVisibility(View.VISIBLE);
			} else {
				// The drawable stays null and the title colour is left as it was, so a Normal row
				// shows only its title.
				percentView.setVisibility(View.INVISIBLE);
			}
			progressView.setDrawable(drawable);
			// Using the total as the maximum makes the bar's width the option's share of the row
			// width.
			progressView.setMaxProgress(totalCount);
			progressView.setProgress(option.getVoteCount(), animation);
		}
		
	}

	/**
	 * Draws its drawable from the left edge to a width proportional to progress over maxProgress.
	 * When animated, it grows from zero over ANIMATION_TIME milliseconds by redrawing itself each
	 * frame.
	 */
	private class VoteProgressView extends View {

		private Drawable drawable;
		private int progress;
		private int maxProgress = 100;
		private boolean animation = false;
		private long animationStartTime = 0;

        public VoteProgressView(Context context) {
			super(context);
			setWillNotDraw(false);
		}
		
		public void setDrawable(Drawable drawable) {
			this.drawable = drawable;
		}
		
		public void setMaxProgress(int maxProgress) {
			// A non-positive total falls back to 100 so the width division in onDraw never divides
			// by zero.
			if (maxProgress <= 0) {
				maxProgress = 100;
			}
			this.maxProgress = maxProgress;
		}
		
		public void setProgress(int progress, boolean animation) {
			this.progress = progress;
			this.animation = animation;
			if (animation) {
				animationStartTime = SystemClock.uptimeMillis();
			}
			invalidate();
		}
		
		private static final int ANIMATION_TIME = 300;
		@Override
		protected void onDraw(Canvas canvas) {
			if (drawable != null) {
				// Without animation the start time is 0 or the start of an earlier animation, so
				// the elapsed time usually exceeds 300 ms and the bar is drawn at full length at
				// once.
				long duration = Math.abs(SystemClock.uptimeMillis() - animationStartTime);
				if (duration >= ANIMATION_TIME) {
					animation = false;
					duration = ANIMATION_TIME;
				}
				// For example, progress 4 at 150 ms gives 4*150/300 = 2. With a width of 600 and a
				// maximum of 8, the bar is 2*600/8 = 150 px wide.
				long animatedProgress = progress * duration / ANIMATION_TIME;
				int width = (int) animatedProgress * getWidth() / maxProgress;
				drawable.setBounds(0, 0, width, getHeight());
				drawable.draw(canvas);
				// Keeps asking for redraws each frame until the elapsed time reaches
				// ANIMATION_TIME.
				if (animation) {
					invalidate();
				}
			}
		}

		@Override
		protected void onDetachedFromWindow() {
			super.onDetachedFromWindow();
			// Stops the redraw loop once the view leaves the window.
			animation = false;
		}

	}


}
