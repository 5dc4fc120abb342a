/*
 * Renders a homepage feed card for a two-option vote: a title, a fixed-height container, and a
 * one-line summary underneath. The container stacks a row of clickable option buttons over a panel
 * of per-gender result bars, and only one of the two is visible at a time. setupTwoVoteView must
 * run first, because it stores the FeedInfo that every later step reads. The nested views share
 * that FeedInfo and the votedOption field with the outer class. A click on an option updates the
 * local counts, switches the card to its result state, animates the bars and sends the vote
 * request; the card background is drawn from drawables chosen for the current state.
 */
package com.valbeto.ttclub.homepage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.account.session.AccountManager;
import com.valbeto.ttclub.bean.homepage.FeedInfo;
import com.valbeto.ttclub.bean.homepage.OptionsBean;
import com.valbeto.ttclub.homepage.feed.VoteRequest;
import com.valbeto.ttclub.stat.Analytics;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.StringUtils;

import java.util.HashMap;
import java.util.List;

public class HomepageVoteTwoOptions extends LinearLayout {

    private TextView titleView;
    private TextView voteTextView;

    private VoteOptionsView optionsView;
    private VoteResultView voteResultView;
    private FrameLayout optionsContainer;

    /**
     * Set once per bind; the nested option and result views read it directly, so it must be
     * non-null before either can react.
     */
    private FeedInfo feedInfo;
    /**
     * The option the user has voted for, or null while the card is still unvoted; VoteResultView
     * uses its index in the option list to choose the bar colour.
     */
    private OptionsBean votedOption;

    /**
     * Background halves painted under the children; both are set before a vote, and only one of
     * them afterwards, so drawBackgrounds fills the whole card with it.
     */
    private Drawable leftBackground;
    private Drawable rightBackground;

    public HomepageVoteTwoOptions(Context context) {
        this(context, null);
    }

    public HomepageVoteTwoOptions(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomepageVoteTwoOptions(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A transparent background lets the custom drawables painted in draw() show through behind
        // the children.
        setBackgroundColor(Color.TRANSPARENT);
        setOrientation(LinearLayout.VERTICAL);
        initViews(context);
    }

    /**
     * Children are added in this order, so the vertical layout shows title, then options or
     * results, then summary.
     */
    private void initViews(Context context) {
        // title
        createTitleView(context);
        // options & result
        createOptionsContainer(context);
        // vote summary
        createSummaryView(context);
    }

    private void createTitleView(Context context) {
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        titleView.setTextColor(ResourceUtils.getColor2(R.color.white));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixel(R.dimen.space_18));
        titleView.setLineSpacing(ResourceUtils.getDimensionPixel(R.dimen.space_5), 1.0f);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        int sidePadding = ResourceUtils.getDimensionPixel(R.dimen.space_40);
        params.setMargins(sidePadding, ResourceUtils.getDimensionPixel(R.dimen.space_30), sidePadding, 0);
        addView(titleView, params);
    }

    private void createOptionsContainer(Context context) {
        optionsContainer = new FrameLayout(context);
        // The height is fixed, so switching between the buttons and the result bars does not
        // change the card's height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ResourceUtils.getDimensionPixel(R.dimen.space_130));
        addView(optionsContainer, params);
    }

    private void createSummaryView(Context context) {
        voteTextView = new TextView(context);
        voteTextView.setSingleLine();
        voteTextView.setTextColor(ResourceUtils.getColor2(R.color.white));
        voteTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixel(R.dimen.space_13));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        int sidePadding = ResourceUtils.getDimensionPixel(R.dimen.space_40);
        params.setMargins(sidePadding, 0, sidePadding, ResourceUtils.getDimensionPixel(R.dimen.space_14));
        addView(voteTextView, params);
    }

    /**
     * Rebuilds the whole vote area from the given feed, so the same view can be bound to another
     * FeedInfo; the title keeps its old text when the new one is empty.
     */
    public void setupTwoVoteView(FeedInfo feedInfo) {
        this.feedInfo = feedInfo;

        String title = feedInfo.getTitle();
        if (StringUtils.isNotEmpty(title)) {
            titleView.setText(title);
        }

        List<OptionsBean> options = feedInfo.getOptions();
        // Without options, nothing is built and the summary, visibility and background keep their
        // previous state.
        if (options == null)
            return;
        String votedOptionId = feedInfo.getVotedOptionId();
        OptionsBean votedOption = null;
        // An empty id or "0" both mean the user has not voted; an id that matches no option also
        // leaves votedOption null.
        if (!StringUtils.isEmpty(votedOptionId) && !votedOptionId.equals("0")) {
            for (OptionsBean bean : options) {
                if (votedOptionId.equals(bean.getOptionId())) {
                    votedOption = bean;
                    break;
                }
            }
        }

        // This must be assigned before bindVotes below, which reads the field (not its argument)
        // to pick the "yes" or "no" bar colour.
        this.votedOption = votedOption;
        // Drops the result and option views from any earlier bind; without it, every rebind would
        // stack another pair in the container.
        optionsContainer.removeAllViewsInLayout();

        {
            voteResultView = new VoteResultView(getContext());
            // When the user has not voted yet, the result panel stays empty until onOptionVoted
            // fills it.
            if (votedOption != null) {
                voteResultView.bindVotes(votedOption, false);
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = params.rightMargin = ResourceUtils.getDimensionPixel(R.dimen.space_40);
            params.gravity = Gravity.CENTER;
            optionsContainer.addView(voteResultView, params);
        }
        {
            optionsView = new VoteOptionsView(getContext());
            optionsView.setOptions(options);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            optionsContainer.addView(optionsView, params);
        }

        // Runs last because it toggles visibility on the two views created just above.
        updateVoteState(votedOption);
    }

    /**
     * Switches the card between its voted and unvoted states: summary text, which of the two
     * stacked views is visible, and which background drawables are used.
     */
    private void updateVoteState(OptionsBean option) {
        votedOption = option;

        String summary = null;
        if (option != null) {
            summary = option.getOptionContent();
        } else {
            summary = ResourceUtils.getString2(R.string.homepage_item_vote_two_options_count);
            summary = summary.replace("#male_count#", String.valueOf(feedInfo.getMaleVoteCount()));
            summary = summary.replace("#female_count#", String.valueOf(feedInfo.getFemaleVoteCount()));
        }
        voteTextView.setText(summary);

        if (option != null) {
            // Writes the choice back to the shared FeedInfo, so a later setupTwoVoteView on the
            // same object comes back in the voted state.
            feedInfo.setVotedOptionId(option.getOptionId());
            voteResultView.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the hidden view laid out in the same frame.
            optionsView.setVisibility(View.INVISIBLE);
        } else {
            voteResultView.setVisibility(View.INVISIBLE);
            optionsView.setVisibility(View.VISIBLE);
        }

        // indexOf compares with equals; a null or unmatched option gives -1, which selects the
        // split two-colour background.
        int index = -1;
        List<OptionsBean> options = feedInfo.getOptions();
        if (options != null) {
            index = options.indexOf(votedOption);
        }
        Drawable drawable;
        if (index >= 0) {
            // The first option gets the "yes" drawable and any other index the "no" drawable;
            // clearing the other side makes drawBackgrounds stretch the chosen one over the full
            // width.
            if (index == 0) {
                drawable = ResourceUtils.getDrawable2(R.drawable.homepage_item_vote_yes_bg);
                leftBackground = drawable;
                rightBackground = null;
            } else {
                drawable = ResourceUtils.getDrawable2(R.drawable.homepage_item_vote_no_bg);
                leftBackground = null;
                rightBackground = drawable;
            }
        } else {
            drawable = ResourceUtils.getDrawable2(R.drawable.homepage_item_vote_left_bg);
            leftBackground = drawable;
            drawable = ResourceUtils.getDrawable2(R.drawable.homepage_item_vote_right_bg);
            rightBackground = drawable;
        }

        // The backgrounds are painted in draw(), so a redraw is needed for the new drawables to
        // appear.
        invalidate();
    }

    /**
     * Logs one "index_article" analytics event tagged with the feed id for each vote tap.
     */
    private void reportVoteEvent() {
        HashMap<String, String> map = new HashMap<String, String>(2);
        map.put("type", "vote");
        map.put("spec", feedInfo.getFid());
        map.put("style", "vote");
        Analytics.onEventMap("index_article", map);
    }

    /**
     * Called from an option button's click. The local counters are bumped before the request is
     * sent, so the bars show the new vote at once and do not wait for the server.
     */
    private void onOptionVoted(OptionsBean option) {
        reportVoteEvent();
        feedInfo.setVotedOptionId(option.getOptionId());
        // The user's own gender decides which pair of totals grows; both the feed total and the
        // chosen option's count go up by one, so their ratio stays within 0..1.
        if (AccountManager.getInstance().isMale()) {
            feedInfo.setMaleVoteCount(feedInfo.getMaleVoteCount() + 1);
            option.setMaleVoteCount(option.getMaleVoteCount() + 1);
        } else {
            feedInfo.setFemaleVoteCount(feedInfo.getFemaleVoteCount() + 1);
            option.setFemaleVoteCount(option.getFemaleVoteCount() + 1);
        }
        // This sets votedOption, and must come before bindVotes so the bar colour uses the newly
        // chosen option's index.
        updateVoteState(option);
        voteResultView.bindVotes(option, true);
        // The callback argument is null, so nothing here reacts to the server's answer.
        VoteRequest.vote(feedInfo.getVoteId(), option.getOptionId(), null);
    }

    /**
     * With both drawables present, each fills half the width, e.g. width 1080 gives two 540-pixel
     * halves; the canvas is shifted instead of offsetting bounds, and save/restore undoes that
     * shift.
     */
    private void drawBackgrounds(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (leftBackground != null && rightBackground != null) {
            int halfWidth = width / 2;
            canvas.save();
            leftBackground.setBounds(0, 0, halfWidth, height);
            leftBackground.draw(canvas);
            canvas.translate(halfWidth, 0);
            rightBackground.setBounds(0, 0, halfWidth, height);
            rightBackground.draw(canvas);
            canvas.restore();
        } else {
            // After a vote only one drawable is set, and it covers the full card.
            if (leftBackground != null) {
                leftBackground.setBounds(0, 0, width, height);
                leftBackground.draw(canvas);
            }
            if (rightBackground != null) {
                rightBackground.setBounds(0, 0, width, height);
                rightBackground.draw(canvas);
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Painted before super.draw so the view's own background and its children appear on top of
        // these drawables.
        drawBackgrounds(canvas);
        super.draw(canvas);
    }

    /**
     * A horizontal row with one fixed-size button per option; clicks go back to the outer card
     * through the tag that holds each OptionsBean.
     */
    private class VoteOptionsView extends LinearLayout implements View.OnClickListener {

        VoteOptionsView(Context context) {
            super(context);
            setOrientation(LinearLayout.HORIZONTAL);
        }

        /**
         * Each button is wrapped in two weight-1 spacers. For two options that gives spacer, A,
         * spacer, spacer, B, spacer, so the gap between the buttons is twice the gap at each edge.
         */
        public void setOptions(List<OptionsBean> options) {
            removeAllViewsInLayout();
            int width = ResourceUtils.getDimensionPixel(R.dimen.space_110);
            int height = ResourceUtils.getDimensionPixel(R.dimen.space_42);
            if (options != null) {
                for (int i = 0; i < options.size(); ++i) {
                    addSpacer();
                    TextView item = createOptionView(options.get(i));
                    // Text colour alternates by position: even indexes use the "yes" colour and
                    // odd indexes the "no" colour.
                    item.setTextColor(i % 2 == 0 ? ResourceUtils.getColor2(R.color.homepage_item_vote_yes_color)
                            : ResourceUtils.getColor2(R.color.homepage_item_vote_no_color));
                    addView(item, new LinearLayout.LayoutParams(width, height));
                    addSpacer();
                }
            }
        }

        private TextView createOptionView(OptionsBean option) {
            TextView view = new TextView(getContext());
            view.setOnClickListener(this);
            view.setSingleLine();
            view.setGravity(Gravity.CENTER);
            view.setBackgroundResource(R.drawable.homepage_item_vote_item_bg);
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixel(R.dimen.space_15));
            view.setText(option.getOptionContent());
            // The bean is kept on the view so onClick can tell which option was chosen without a
            // separate lookup.
            view.setTag(option);
            return view;
        }

        private void addSpacer() {
            View view = new View(getContext());
            // A zero width with weight 1 makes the spacers split whatever width the buttons leave
            // over, equally.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 1);
            params.weight = 1;
            addView(view, params);
        }

        @Override
        public void onClick(View v) {
            // Guards against a view without an OptionsBean tag; only option buttons should be
            // routed to the vote.
            if (v.getTag() instanceof OptionsBean) {
                onOptionVoted((OptionsBean) v.getTag());
            }
        }
    }

    /**
     * Two stacked bars, male then female, each showing the chosen option's share of that gender's
     * total votes.
     */
    private class VoteResultView extends LinearLayout {
        VoteResultView(Context context) {
            super(context);
            setOrientation(LinearLayout.VERTICAL);
        }

        /**
         * fromUserInteract turns on the grow-in animation; a vote restored from feed data is drawn
         * already complete.
         */
        public void bindVotes(OptionsBean results, boolean fromUserInteract) {
            if (results == null) {
                return;
            }
            removeAllViewsInLayout();
            boolean male = AccountManager.getInstance().isMale();
            List<OptionsBean> options = feedInfo.getOptions();
            if (options != null) {
                int optionIndex = options.indexOf(votedOption);
                int progressColor = ResourceUtils.getColor2(R.color.homepage_item_voted_yes_progress_color);
                // Index 1 uses the "no" colour; every other index, including -1, keeps the "yes"
                // colour.
                if (optionIndex == 1) {
                    progressColor = ResourceUtils.getColor2(R.color.homepage_item_voted_no_progress_color);
                }

                {
                    // The bar's maximum is the feed-wide male total and its value is this option's
                    // male count, e.g. 30 of 120 shows 25%.
                    int maxVoted = feedInfo.getMaleVoteCount();
                    int voted = results.getMaleVoteCount();
                    ProgressBarView item = new ProgressBarView(getContext());
                    item.setProgressColor(progressColor);
                    item.setIcon(ResourceUtils.getDrawable2(R.drawable.homepage_ico_male));
                    item.setMaxValue(maxVoted);
                    item.setProgress(voted, fromUserInteract);
                    // The red tip marks the row for the current user's gender, so it appears on
                    // exactly one of the two bars.
                    item.setShowTip(male);
                    addView(item, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
                {
                    int maxVoted = feedInfo.getFemaleVoteCount();
                    int voted = results.getFemaleVoteCount();
                    ProgressBarView item = new ProgressBarView(getContext());
                    item.setProgressColor(progressColor);
                    item.setIcon(ResourceUtils.getDrawable2(R.drawable.homepage_ico_female));
                    item.setMaxValue(maxVoted);
                    item.setProgress(voted, fromUserInteract);
                    item.setShowTip(!male);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    params.topMargin = ResourceUtils.getDimensionPixel(R.dimen.space_16);
                    addView(item, params);
                }
            }
        }
    }

    /**
     * Custom-drawn bar row: the gender icon at the left, a bar rounded on its right end, a
     * percentage label, and an optional tip icon after the label.
     */
    private class ProgressBarView extends View {

        /**
         * A float, so the percentage and width calculations below use float division.
         */
        private float maxValue = 100;
        private float progressValue = 0;

        private Drawable icon;

        private boolean animating = false;
        private long animStartTime;

        private int contentHeight;
        private int measuredWidth;

        private boolean showTip = true;

        protected Paint paint = new Paint();

        private int progressColor;
        private Drawable progressDrawable;
        private int gapWidth;
        private int tipMargin;
        private int padding;
        private Drawable tipDrawable;

        ProgressBarView(Context context) {
            super(context);
            setWillNotDraw(false);
            padding = ResourceUtils.getDimensionPixel(R.dimen.space_6);
            paint.setAntiAlias(true);
            paint.setColor(ResourceUtils.getColor2(R.color.white));
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(ResourceUtils.getDimensionPixel(R.dimen.space_12));
            gapWidth = ResourceUtils.getDimensionPixel(R.dimen.space_10);
            tipMargin = ResourceUtils.getDimensionPixel(R.dimen.space_8);
            tipDrawable = ResourceUtils.getDrawable2(R.drawable.homepage_ico_red_tips);
            tipDrawable.setBounds(0, 0, tipDrawable.getIntrinsicWidth(), tipDrawable.getIntrinsicHeight());
            progressColor = ResourceUtils.getColor2(R.color.homepage_item_voted_yes_progress_color);
        }

        public void setProgressColor(int color) {
            progressColor = color;
        }

        /**
         * A zero total is replaced by 100 so that onDraw never divides by zero; a zero count then
         * shows 0%.
         */
        public void setMaxValue(int maxValue) {
            this.maxValue = maxValue;
            if (this.maxValue == 0) {
                this.maxValue = 100.0f;
            }
        }

        /**
         * Records the animation start time; onDraw turns the elapsed time into a fraction of the
         * final bar width.
         */
        public void setProgress(int progress, boolean animate) {
            progressValue = progress;
            animating = animate;
            if (animate) {
                animStartTime = SystemClock.uptimeMillis();
            }
            invalidate();
        }

        /**
         * The row height follows the icon's intrinsic height and falls back to a dimension
         * resource if it is zero; the icon's bounds sit at the origin, where onDraw draws it.
         */
        public void setIcon(Drawable icon) {
            this.icon = icon;
            if (this.icon != null) {
                contentHeight = icon.getIntrinsicHeight();
                icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            }
            if (contentHeight == 0) {
                contentHeight = ResourceUtils.getDimensionPixel(R.dimen.space_30);
            }
        }

        public void setShowTip(boolean show) {
            showTip = show;
            invalidate();
        }

        /**
         * Keeps the width the parent offers, but forces the height to contentHeight, so setIcon
         * should be called before the view is measured.
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            measuredWidth = getMeasuredWidth();
            int width = measuredWidth;
            setMeasuredDimension(width, contentHeight);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The bar is padding pixels shorter than the row and is centred vertically by
            // marginTop = padding / 2. It starts three quarters of the way across the icon, and
            // the icon is drawn over it afterwards.
            int viewWidth = getWidth();
            int progressHeight = contentHeight - padding;
            int iconWidth = icon != null ? icon.getIntrinsicWidth() : 0;
            int marginLeft = iconWidth * 3 / 4;
            int marginTop = padding / 2;
            int maxProgressWidth = viewWidth - marginLeft;
            float fraction = 1;

            // the bar grows in over 300 ms after a vote
            if (animating) {
                // fraction is elapsed time over 300 ms, clamped to 1; e.g. at 150 ms it is 0.5,
                // and once 300 ms have passed, animating is cleared and the bar is final.
                long duration = 300;
                long current = Math.abs(SystemClock.uptimeMillis() - animStartTime);
                if (current >= duration) {
                    animating = false;
                } else {
                    duration = current;
                }
                fraction = (duration * 1.0f) / 300;
            }

            // Built lazily at the first draw, using the height and colour current at that point,
            // and then reused on later frames.
            if (progressDrawable == null) {
                progressDrawable = createProgressDrawable(progressHeight, progressColor);
            }

            // The label grows with the bar: with 30 of 120 at fraction 0.5, it reads (int) 12.5,
            // which is 12%.
            String percentStr = (int) (100 * progressValue / maxValue * fraction) + "%";
            int percentTextWidth = (int) paint.measureText(percentStr);
            // Room for the gap, the label and the tip is taken out of the bar's span whether or
            // not the tip is shown, so the label always fits to the right of a full bar.
            maxProgressWidth = maxProgressWidth - (gapWidth + percentTextWidth + tipDrawable.getIntrinsicWidth() + tipMargin);
            int realProgressWidth = (int) (fraction * (maxProgressWidth * progressValue / maxValue));

            canvas.save();
            canvas.translate(marginLeft, marginTop);
            progressDrawable.setBounds(0, 0, realProgressWidth, progressHeight);
            progressDrawable.draw(canvas);
            canvas.translate(realProgressWidth + gapWidth, 0);
            // The paint is centre-aligned, so x = half the text width places the label's left edge
            // at the current origin; y is the text baseline.
            canvas.drawText(percentStr, percentTextWidth / 2, contentHeight / 2, paint);
            if (showTip) {
                // Subtracting marginTop undoes the earlier vertical shift, so the tip is centred
                // on the full row height.
                canvas.translate(tipMargin + percentTextWidth, (contentHeight - tipDrawable.getIntrinsicHeight()) / 2 - marginTop);
                tipDrawable.draw(canvas);
            }
            canvas.restore();

            // Drawn after restore, at the untranslated origin, so it sits at the row's left edge
            // on top of the bar's start.
            if (icon != null) {
                icon.draw(canvas);
            }

            // Asks for another frame until the 300 ms have passed, which keeps the animation
            // running.
            if (animating) {
                invalidate();
            }
        }

        private GradientDrawable createProgressDrawable(int height, int color) {
            // Only the right end is rounded, with a radius of half the bar height (e.g. 10 for a
            // 20-pixel bar), which gives that end a semicircular cap.
            final float[] outerR = buildCornerRadii(0, height / 2, height / 2, 0);

            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(color);
            drawable.setCornerRadii(outerR);
            drawable.setShape(GradientDrawable.RECTANGLE);
            return drawable;
        }

        /**
         * GradientDrawable.setCornerRadii expects eight values, an x/y pair for each corner in the
         * order top-left, top-right, bottom-right, bottom-left; each pair here gets equal radii.
         */
        private float[] buildCornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
            float[] cornerRadii = new float[8];
            cornerRadii[1] = topLeft;
            cornerRadii[0] = topLeft;
            cornerRadii[3] = topRight;
            cornerRadii[2] = topRight;
            cornerRadii[5] = bottomRight;
            cornerRadii[4] = bottomRight;
            cornerRadii[7] = bottomLeft;
            cornerRadii[6] = bottomLeft;
            return cornerRadii;
        }
    }
}
