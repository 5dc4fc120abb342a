/*
 * Extends a list with a pull-up-to-load footer that is inflated, measured, half hidden through
 * negative bottom padding and attached, with the list registered as its own scroll listener.
 * onScroll records whether the footer row is visible, and only then do touch moves drive a
 * three-step state machine (idle, pulling, loading) that grows the footer and swaps its text and
 * progress bar. Lifting the finger while loading asks the ScrollLoadListener to load;
 * onLoadComplete then resets the state and restores the resting footer, and until it is called
 * pullState stays at loading unless a later drag moves it back. Every touch event is still passed
 * on to ListView.
 */
package com.valbeto.ttclub.community.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.account.session.AccountManager;
import com.valbeto.ttclub.util.ResourceUtils;

public class CommunityHomepageListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * Receives onReleaseToLoad; while null, a release in the loading state triggers nothing beyond
     * the list's own touch handling.
     */
    ScrollLoadListener listener;
    View footView;
    private ImageView footIcon;
    private ProgressBar footProgress;
    /**
     * Footer height in pixels, measured once in initFooter; half of it is both the resting hidden
     * amount and the upward pull needed to reach loading.
     */
    int footHeight;
    /**
     * Set and cleared together with atBottom in onScroll, but not cleared on release; it gates the
     * switch into the loading state.
     */
    private boolean canLoadMore = false;
    private boolean scrollingDown = false;
    private int deltaY;
    Scroller scroller;
    private int rawX;
    private int rawY;
    /**
     * Raw screen Y where the current pull began; retaken on every move while idle.
     */
    private int startY;
    /**
     * Holds stateIdle, statePulling or stateLoading; its default 0 is stateIdle.
     */
    int pullState;
    /**
     * Last value from onScrollStateChanged; loading is entered only while it equals
     * SCROLL_STATE_TOUCH_SCROLL.
     */
    int scrollState;
    final int stateIdle = 0;
    final int statePulling = 1;
    final int stateLoading = 2;
    boolean atBottom = false;
    boolean loadMoreEnabled = false;
    boolean released = false;

    private int footOffset = 0;

    int pullDistance;
    /**
     * Resting bottom padding, minus half the footer height; updateFooterText restores it whenever
     * the state becomes idle.
     */
    private int footPadding = 0;

    public CommunityHomepageListView(Context context) {
        super(context);
        initFooter(context);
    }

    public CommunityHomepageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFooter(context);
    }

    public CommunityHomepageListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFooter(context);
    }

    /**
     * Runs from every constructor. The footer is measured before the padding is computed because
     * it is not yet attached and has had no layout pass; a 120-pixel footer gives footPadding -60,
     * hiding its lower half.
     */
    private void initFooter(Context context) {
        footView = LayoutInflater.from(context).inflate(R.layout.foot_view_layout, null);
        footIcon = (ImageView)footView.findViewById(R.id.foot_icon);
        updateFootIcon();
        footProgress = (ProgressBar)footView.findViewById(R.id.foot_load);
        hideFooterProgress();
        scroller = new Scroller(context);
        measureView(footView);
        footHeight = footView.getMeasuredHeight();
        footPadding = -(footHeight * 1 / 2);
        setFooterPadding(footPadding);
        addFooterView(footView);
        // Setting another OnScrollListener later would replace this one, and atBottom and
        // scrollState would stop updating.
        setOnScrollListener(this);
    }

    /**
     * Measures a detached view: width from the layout's width value against a zero parent spec,
     * height exact when the layout gives a positive height and otherwise unbounded so the content
     * decides; a view without LayoutParams is treated as match-parent width and wrap-content
     * height.
     */
    private void measureView(View view) {
        ViewGroup.LayoutParams p = view.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int width = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int height;
        int tempHeight = p.height;
        if (tempHeight > 0) {
            height = MeasureSpec.makeMeasureSpec(tempHeight, MeasureSpec.EXACTLY);
        } else {
            height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        view.measure(width, height);
    }

    /**
     * Sex value 2 selects the man icon; 1 and any other value select the girl icon.
     */
    public void updateFootIcon() {
        if (AccountManager.getInstance().getUserSex() == 1) {
            footIcon.setImageResource(R.drawable.community_home_girl_icon);
        } else if (AccountManager.getInstance().getUserSex() == 2) {
            footIcon.setImageResource(R.drawable.community_home_man_icon);
        } else {
            footIcon.setImageResource(R.drawable.community_home_girl_icon);
        }
    }

    /**
     * Only the bottom padding changes. Positive values clamp to 0, so the footer is at most fully
     * shown; zero or negative values apply as given, so -30 hides 30 pixels.
     */
    private void setFooterPadding(int padding) {
        if (padding > 0) {
            footView.setPadding(footView.getPaddingLeft(), footView.getPaddingTop(), footView.getPaddingRight(), 0);
        } else {
            footView.setPadding(footView.getPaddingLeft(), footView.getPaddingTop(), footView.getPaddingRight(), padding);
            footView.invalidate();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // totalItemCount includes the added footer, so this holds once the footer row is on
        // screen; an empty list never counts, since 0 + 0 would otherwise equal 0.
        if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0) {
            atBottom = true;
            canLoadMore = true;
        } else {
            atBottom = false;
            canLoadMore = false;
        }

        if (totalItemCount > visibleItemCount) {
            scrollingDown = true;
        } else {
            scrollingDown = false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                rawY = (int)event.getRawY();
                rawX = (int)event.getRawX();
                // While idle the start point follows the finger, so the pull is measured from the
                // last move before the state left idle.
                if (pullState == stateIdle) {
                    startY = (int)event.getRawY();
                }
                handlePull(event);
                break;
            case MotionEvent.ACTION_UP:
                deltaY = (int)(event.getRawY() - startY);

                // In loading the state is left unchanged here; the listener loads and
                // onLoadComplete resets it later.
                if (pullState == stateLoading) {
                    if (listener != null) {
                        listener.onReleaseToLoad();
                    }
                } else if (pullState == statePulling){
                    pullState = stateIdle;
                    released = true;
                    if (!canLoadMore) {
                        atBottom = false;
                    }
                    updateFooterText(deltaY);
                }
                break;
        }

        // Always handed to ListView so ordinary scrolling and item clicks keep working during a
        // pull.
        return super.onTouchEvent(event);
    }

    /**
     * Acts only while the footer row is visible. pullDistance is negative for an upward drag, and
     * the padding is the hidden half minus that distance: with footHeight 120, dragging up 30
     * gives padding -30, and dragging up 70 gives 10, which clamps to 0.
     */
    private void handlePull(MotionEvent event) {
        if (atBottom) {
            pullDistance = (int)event.getRawY() - startY;
            int padding = - pullDistance - footHeight / 2;

            switch (pullState) {
                // The first move at the bottom only switches to pulling; the footer starts growing
                // from the next move.
                case stateIdle:
                    pullState = statePulling;
                    footProgress.setVisibility(View.GONE);
                    updateFooterText(pullDistance);
                    break;
                case statePulling:
                    setFooterPadding(padding);
                    // Loading needs an upward drag past half the footer height, the footer row
                    // still visible and the finger scrolling the list; with footHeight 120, a
                    // pullDistance of -70 qualifies and -50 does not.
                    if (pullDistance < - footHeight / 2 && canLoadMore && scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                        footProgress.setVisibility(View.VISIBLE);
                        pullState = stateLoading;
                    }
                    updateFooterText(pullDistance);
                    break;
                case stateLoading:
                    deltaY = (int)(event.getRawY() - startY);
                    // Dragging back to less than half the footer height returns to pulling, so a
                    // release then will not request a load.
                    if (pullDistance > - footHeight / 2) {
                        pullState = statePulling;
                        updateFooterText(deltaY);
                    } else if (pullDistance >= 0){
                        pullState = stateIdle;
                        released = true;
                        if (!canLoadMore) {
                            atBottom = false;
                        }
                        updateFooterText(deltaY);
                    }

                    break;
            }
        }
    }

    /**
     * Looks the text view up on each call. Entering idle also hides the progress bar and restores
     * the resting padding, which is how a release or onLoadComplete shrinks the footer.
     */
    private void updateFooterText(int distance) {
        TextView footText = (TextView)footView.findViewById(R.id.foot_text_01);

        switch (pullState) {
            case stateIdle:
                footText.setText(ResourceUtils.getString2(R.string.community_home_loadmore_tip1));
                footProgress.setVisibility(View.GONE);
                setFooterPadding(footPadding);
                break;
            case statePulling:
                footText.setText(ResourceUtils.getString2(R.string.community_home_loadmore_tip1));
                break;
            case stateLoading:
                // The loading prompt is a fixed literal rather than a string resource.
                footText.setText("松开，发现更多");
                footProgress.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Clears both bottom flags, so a new pull waits for onScroll to see the footer row again;
     * updateFooterText in the idle state restores the resting footer.
     */
    public void onLoadComplete() {
        hideFooterProgress();
        pullState = stateIdle;
        atBottom = false;
        canLoadMore = false;
        loadMoreEnabled = true;

        updateFooterText(deltaY);
    }

    public void hideFooterProgress() {
        footProgress.setVisibility(View.GONE);
    }

    public interface ScrollLoadListener {
        void onReleaseToLoad();
    }

    /**
     * Replaces any earlier listener; passing null stops load requests on release.
     */
    public void setInterface(ScrollLoadListener l) {
        listener = l;
    }
}
